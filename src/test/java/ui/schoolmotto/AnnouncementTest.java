/*
 * Tests the announcement screens for each role against the /api/message records on the server. A
 * parent opens SchoolAnnouncement, which clears the pending notification and the saved unread
 * count, lists announcements and opens AnnouncementDetail. A teacher uses TeacherAnnouncement's
 * two fragments for received and sent announcements, releases one, edits it and deletes two at
 * once. Results travel back through startedForResult and giveBack. A school user's release form
 * validates title, body, audience and characters, and the chosen audience sets the stored type.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.deleteTwoAtOnce;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.pull;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.refusedPull;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;
import static testing.AppTestSupport.waitText;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import util.SharedPreferencesUtil;

import view.PickerDialog;

/**
 * Announcements: a parent reads them; a teacher or school user sees received and sent ones,
 * releases (with points), edits and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    /**
     * Application context shared with the screens under test, used here for the notification
     * service and shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentReadsAnnouncementAndItsDetail() throws Exception {
        server();
        loginAs(PARENT, 1);
        // Notification 7 is posted and the unread count set to 1 before start; the extra lists
        // "7", and on opening the screen must have cancelled it and stored 0.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new Notification());
        SharedPreferencesUtil.setParam(app, "SchoolAnnouncement", 1);
        Intent extras = new Intent().putStringArrayListExtra("SchoolAnnouncement", new ArrayList<>(Arrays.asList("7")));
        SchoolAnnouncement screen = start(SchoolAnnouncement.class, extras);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, saved("SchoolAnnouncement", 1));

        ListView rows = list(screen, R.id.listview_school_announcement);
        // Row 0 is the newest notice; row 1 shows the sender with the subject in full-width
        // parentheses.
        waitRows(rows, 2);
        assertEquals("运动会通知", text(row(rows, 0), R.id.tv_title));
        assertEquals("王芳（语文）", text(row(rows, 1), R.id.tv_name));

        clickRow(rows, 0);
        AnnouncementDetail detail = start(AnnouncementDetail.class, started(screen));
        assertEquals("运动会通知", text(detail, R.id.tv_title));
        // The detail prefixes the body with two tabs and builds the source line from sender and
        // role.
        assertEquals("\t\t本周五举行春季运动会，请家长为孩子准备运动服装。", text(detail, R.id.tv_content));
        assertEquals("来源:刘校长（学校）", text(detail, R.id.tv_sendUser));

        // failed loads: the list view is told of the cleared rows, a failed next page is asked again
        refusedPull(rows, false);
        refusedPull(rows, true);
        // The failed next-page request leaves the page counter at 1, so that page is asked for
        // again on the next pull.
        assertEquals(1, screen.page);
    }

    @Test
    public void teacherReleasesEditsAndDeletesAnnouncements() throws Exception {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        TeacherAnnouncement screen = start(TeacherAnnouncement.class, null);
        // Both fragments live in a ViewPager and share the list view id, so each list is found
        // through its fragment class once that fragment's view exists.
        ListView received = fragmentList(screen, SchoolAnnouncementFragment.class);
        ListView sent = fragmentList(screen, TeacherAnnouncementFragment.class);
        waitRows(received, 1);
        assertEquals("教研会议", text(row(received, 0), R.id.tv_title));
        waitRows(sent, 1);
        assertEquals("消息对象:三年级一班", text(row(sent, 0), R.id.messageTXT));

        // release: a teacher's announcement goes to the parents, the day's first earns points
        screen.findViewById(R.id.image_right).performClick();
        // The release screen is started for a result; its intent is reused so giveBack answers the
        // same request.
        Intent request = startedForResult(screen).intent;
        ReleaseAnnouncement release = start(ReleaseAnnouncement.class, request);
        // A teacher gets no audience row, and the stored type below is "1", the parents.
        assertEquals(View.GONE, release.findViewById(R.id.ll_send).getVisibility());
        type(release, R.id.et_title, "春游通知");
        type(release, R.id.et_body, "下周三春游，请带好午餐。");
        release.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, release);
        // After the result returns, the points popup shows, the pager moves to page 1 (sent) and
        // the new announcement becomes a second sent row.
        assertEquals("发布公告成功，恭喜您获得5积分！", text(popup(), R.id.jifen));
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.content_viewpager)).getCurrentItem());
        waitRows(sent, 2);
        // added is the server's own map, so the edit can be read from it directly and the delete
        // checked with contains.
        Map<String, Object> added = record(server.records("/api/message"), "title", "春游通知");
        assertEquals("1", added.get("type"));

        // edit the new one (newest first)
        View newest = row(sent, 0);
        // Tapping the date reveals the row's edit bar; image_edit then opens EditMessage for a
        // result.
        newest.findViewById(R.id.tv_data).performClick();
        assertEquals(View.VISIBLE, newest.findViewById(R.id.rl_edit).getVisibility());
        newest.findViewById(R.id.image_edit).performClick();
        request = startedForResult(screen).intent;
        EditMessage edit = start(EditMessage.class, request);
        assertEquals(View.GONE, edit.findViewById(R.id.ll_send).getVisibility());
        type(edit, R.id.et_title, "春游改期通知");
        edit.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, edit);
        assertEquals("春游改期通知", added.get("title"));
        waitText(sent, 0, R.id.tv_title, "春游改期通知");

        // failed loads of both lists: the list views are told of the cleared rows, a failed next
        // page is asked again
        refusedPull(received, false);
        refusedPull(sent, false);
        refusedPull(received, true);
        refusedPull(sent, true);
        // Both fragments keep page 1 after their refused next-page pulls.
        assertEquals(1, ((SchoolAnnouncementFragment) find(screen, SchoolAnnouncementFragment.class)).page);
        assertEquals(1, ((TeacherAnnouncementFragment) find(screen, TeacherAnnouncementFragment.class)).page);
        // A successful pull afterwards brings back both sent rows.
        pull(sent, false);
        waitRows(sent, 2);

        // delete both, the second from a dialog opened before the first was answered
        int before = server.records("/api/message").size();
        deleteTwoAtOnce(sent, R.id.image_trash);
        assertFalse(server.records("/api/message").contains(added));
        assertEquals(before - 2, server.records("/api/message").size());
        assertEquals("删除成功", toast());
    }

    @Test
    public void releaseChecksTitleBodyAudienceAndCharacters() {
        StandInServer server = server();
        // The school user (id 3) is offered an audience row, unlike the teacher.
        loginAs(SCHOOL, 3);
        ReleaseAnnouncement release = start(ReleaseAnnouncement.class, null);
        int before = server.records("/api/message").size();
        Button send = release.findViewById(R.id.btn_release);
        // Checks run in order: title, body, audience, then characters; each click stops at the
        // first unmet one.
        send.performClick();
        assertEquals("请输入标题", toast());
        type(release, R.id.et_title, "期末安排");
        send.performClick();
        assertEquals("请输入内容", toast());
        // The emoji body passes the empty checks and is refused only once an audience is chosen,
        // and nothing is stored.
        type(release, R.id.et_body, "期末考试安排见附件😀");
        send.performClick();
        assertEquals("请选择发送对象", toast());

        // the school user picks the audience: the preset choice is the teachers (type 2)
        release.findViewById(R.id.ll_send).performClick();
        // Confirming the picker without moving it keeps the preset choice, the teachers.
        ShadowDialog.getLatestDialog().findViewById(R.id.selectBtn).performClick();
        assertEquals("老师", text(release, R.id.tv_name));
        send.performClick();
        assertEquals("不允许输入特殊字符或表情", toast());
        assertEquals(before, server.records("/api/message").size());
        type(release, R.id.et_body, "期末考试安排见附件");
        send.performClick();
        waitFor(release::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        // The stored type is a string, "2" here.
        assertEquals("2", record(server.records("/api/message"), "title", "期末安排").get("type"));

        // the first choice (家长) sends to the parents (type 1)
        release = start(ReleaseAnnouncement.class, null);
        type(release, R.id.et_title, "假期安排");
        type(release, R.id.et_body, "寒假从下周开始。");
        release.findViewById(R.id.ll_send).performClick();
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        // Moving the picker to index 0 before confirming selects the parents.
        picker.setPickerSelected(0);
        picker.findViewById(R.id.selectBtn).performClick();
        assertEquals("家长", text(release, R.id.tv_name));
        release.findViewById(R.id.btn_release).performClick();
        waitFor(release::isFinishing);
        assertEquals("1", record(server.records("/api/message"), "title", "假期安排").get("type"));
    }

    /**
     * Polls until the fragment is attached and has inflated its view, since the list is looked up
     * inside that view.
     */
    private static ListView fragmentList(TeacherAnnouncement screen, Class<? extends Fragment> type) {
        waitFor(() -> find(screen, type) != null && find(screen, type).getView() != null);
        return list(find(screen, type).getView(), R.id.listview_school_announcement);
    }

    /**
     * Returns the first fragment of the given class, or null; a null from getFragments is treated
     * as empty so callers can poll early.
     */
    private static Fragment find(TeacherAnnouncement screen, Class<? extends Fragment> type) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }
}
