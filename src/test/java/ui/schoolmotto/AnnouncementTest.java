package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;
import util.SharedPreferencesUtil;

import view.PickerDialog;

/**
 * Announcements: a parent reads them; a teacher or school user sees received and sent ones,
 * releases (with points), edits and deletes them.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void parentReadsAnnouncementAndItsDetail() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(7, new Notification());
        SharedPreferencesUtil.setParam(app, "SchoolAnnouncement", 1);
        Intent start = new Intent().putStringArrayListExtra("SchoolAnnouncement", new ArrayList<>(Arrays.asList("7")));
        SchoolAnnouncement screen = AppTestSupport.start(SchoolAnnouncement.class, start);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, SharedPreferencesUtil.getParam(app, "SchoolAnnouncement", 1));

        ListView rows = Screens.list(screen, R.id.listview_school_announcement);
        Screens.waitRows(rows, 2);
        assertEquals("运动会通知", Screens.text(Screens.row(rows, 0), R.id.tv_title));
        assertEquals("王芳（语文）", Screens.text(Screens.row(rows, 1), R.id.tv_name));

        Screens.clickRow(rows, 0);
        AnnouncementDetail detail = AppTestSupport.start(AnnouncementDetail.class, Screens.started(screen));
        assertEquals("运动会通知", Screens.text(detail, R.id.tv_title));
        assertEquals("\t\t本周五举行春季运动会，请家长为孩子准备运动服装。", Screens.text(detail, R.id.tv_content));
        assertEquals("来源:刘校长（学校）", Screens.text(detail, R.id.tv_sendUser));
    }

    @Test
    public void teacherReleasesEditsAndDeletesAnnouncements() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        TeacherAnnouncement screen = AppTestSupport.start(TeacherAnnouncement.class, null);
        ListView received = fragmentList(screen, SchoolAnnouncementFragment.class);
        ListView sent = fragmentList(screen, TeacherAnnouncementFragemt.class);
        Screens.waitRows(received, 1);
        assertEquals("教研会议", Screens.text(Screens.row(received, 0), R.id.tv_title));
        Screens.waitRows(sent, 1);
        assertEquals("消息对象:三年级一班", Screens.text(Screens.row(sent, 0), R.id.messageTXT));

        // release: a teacher's announcement goes to the parents, the day's first earns points
        screen.findViewById(R.id.image_right).performClick();
        ShadowActivity.IntentForResult request = Screens.startedForResult(screen);
        ReleaseAnnouncement release = AppTestSupport.start(ReleaseAnnouncement.class, request.intent);
        assertEquals(View.GONE, release.findViewById(R.id.ll_send).getVisibility());
        Screens.type(release, R.id.et_title, "春游通知");
        Screens.type(release, R.id.et_body, "下周三春游，请带好午餐。");
        release.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, release);
        assertEquals("发布公告成功，恭喜您获得5积分！", Screens.popup());
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.content_viewpager)).getCurrentItem());
        Screens.waitRows(sent, 2);
        Map<String, Object> added = message(server, "春游通知");
        assertEquals("1", added.get("type"));

        // edit the new one (newest first)
        View row = Screens.row(sent, 0);
        row.findViewById(R.id.tv_data).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_edit).getVisibility());
        row.findViewById(R.id.image_edit).performClick();
        request = Screens.startedForResult(screen);
        EditMessage edit = AppTestSupport.start(EditMessage.class, request.intent);
        assertEquals(View.GONE, edit.findViewById(R.id.ll_send).getVisibility());
        Screens.type(edit, R.id.et_title, "春游改期通知");
        edit.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, edit);
        assertEquals("春游改期通知", added.get("title"));
        Screens.waitText(sent, 0, R.id.tv_title, "春游改期通知");

        // delete it after confirming
        Screens.row(sent, 0).findViewById(R.id.image_trash).performClick();
        Screens.confirm();
        Screens.waitRows(sent, 1);
        assertFalse(server.records("/api/message").contains(added));
        assertEquals("删除成功", Screens.toast());
    }

    @Test
    public void releaseChecksTitleBodyAudienceAndCharacters() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.SCHOOL, 3);
        ReleaseAnnouncement release = AppTestSupport.start(ReleaseAnnouncement.class, null);
        int before = server.records("/api/message").size();
        Button send = release.findViewById(R.id.btn_release);
        send.performClick();
        assertEquals("请输入标题", Screens.toast());
        Screens.type(release, R.id.et_title, "期末安排");
        send.performClick();
        assertEquals("请输入内容", Screens.toast());
        Screens.type(release, R.id.et_body, "期末考试安排见附件😀");
        send.performClick();
        assertEquals("请选择发送对象", Screens.toast());

        // the school user picks the audience: the preset choice is the teachers (type 2)
        release.findViewById(R.id.ll_send).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.selectBtn).performClick();
        assertEquals("老师", Screens.text(release, R.id.tv_name));
        send.performClick();
        assertEquals("不允许输入特殊字符或表情", Screens.toast());
        assertEquals(before, server.records("/api/message").size());
        Screens.type(release, R.id.et_body, "期末考试安排见附件");
        send.performClick();
        AppTestSupport.waitFor(release::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        assertEquals("2", message(server, "期末安排").get("type"));

        // the first choice (家长) sends to the parents (type 1)
        release = AppTestSupport.start(ReleaseAnnouncement.class, null);
        Screens.type(release, R.id.et_title, "假期安排");
        Screens.type(release, R.id.et_body, "寒假从下周开始。");
        release.findViewById(R.id.ll_send).performClick();
        PickerDialog picker = (PickerDialog) ShadowDialog.getLatestDialog();
        picker.setPickerSelected(0);
        picker.findViewById(R.id.selectBtn).performClick();
        assertEquals("家长", Screens.text(release, R.id.tv_name));
        release.findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(release::isFinishing);
        assertEquals("1", message(server, "假期安排").get("type"));
    }

    private static ListView fragmentList(TeacherAnnouncement screen, Class<? extends Fragment> type) {
        AppTestSupport.waitFor(() -> find(screen, type) != null && find(screen, type).getView() != null);
        return Screens.list(find(screen, type).getView(), R.id.listview_school_announcement);
    }

    private static Fragment find(TeacherAnnouncement screen, Class<? extends Fragment> type) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments == null ? new ArrayList<Fragment>() : fragments) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    private static Map<String, Object> message(StandInServer server, String title) {
        for (Map<String, Object> r : server.records("/api/message")) {
            if (title.equals(r.get("title"))) {
                return r;
            }
        }
        throw new AssertionError("no message " + title);
    }
}
