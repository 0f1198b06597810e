/*
 * Tests homework from both sides. A teacher releases, edits and deletes homework and filters the
 * parents' receipts by status. A parent reads homework and sends a receipt, and failed list loads
 * keep both the rows and the page. Each test seeds or reads the StandInServer's record lists
 * directly, opens a screen, waits for rows and checks text. Screens started for a result are
 * answered back through giveBack, and records are compared by reference, so changes made through
 * the screens show in maps the test already holds.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pickChoice;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.pull;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.refusedPull;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;
import static testing.AppTestSupport.waitText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * Homework: a teacher releases, edits and deletes it and reads the parents' receipts; a parent
 * reads it with its pictures and sends the completion receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Test
    public void teacherReleasesEditsAndDeletesHomework() {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        ClassHomeWork screen = start(ClassHomeWork.class, null);
        ListView rows = list(screen, R.id.listview_class_homework);
        waitRows(rows, 2);
        // Row 0 names its class as the message target.
        assertEquals("消息对象:三年级二班", text(row(rows, 0), R.id.messageTXT));

        screen.findViewById(R.id.image_right).performClick();
        Intent request = startedForResult(screen).intent;
        ReleaseHomeWork release = start(ReleaseHomeWork.class, request);
        type(release, R.id.et_title, "科学作业");
        type(release, R.id.et_body, "观察月亮的变化。");
        release.findViewById(R.id.btn_release).performClick();
        // A release with no class is refused with a toast; picking choice 0 in the class list
        // fills tv_name with that class.
        assertEquals("请选择班级", toast());
        release.findViewById(R.id.ll_send).performClick();
        pickChoice(0);
        assertEquals("三年级一班", text(release, R.id.tv_name));
        release.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, release);
        // A successful release shows a points popup, and the list reloads to three rows.
        assertEquals("发布作业成功，恭喜您获得5积分！", text(popup(), R.id.jifen));
        waitRows(rows, 3);
        Map<String, Object> added = record(server.records("/api/homework"), "title", "科学作业");
        // The new homework is found by its title and was sent for class-1, the class just picked.
        assertEquals("class-1", added.get("classUuid"));

        // editing returns RESULT_OK, so the list reloads with the new title
        View newest = row(rows, 0);
        newest.findViewById(R.id.tv_data).performClick();
        newest.findViewById(R.id.image_edit).performClick();
        request = startedForResult(screen).intent;
        EditHomeWork edit = start(EditHomeWork.class, request);
        assertEquals("观察月亮的变化。", text(edit, R.id.et_body));
        type(edit, R.id.et_title, "科学观察作业");
        edit.findViewById(R.id.btn_release).performClick();
        giveBack(screen, request, edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The server changed the held map in place, so its title already reads the edited text.
        assertEquals("科学观察作业", added.get("title"));
        waitText(rows, 0, R.id.tv_title, "科学观察作业");

        row(rows, 0).findViewById(R.id.image_trash).performClick();
        // Confirming removes both the row and its server record.
        confirm();
        waitRows(rows, 2);
        assertFalse(server.records("/api/homework").contains(added));

        // two deletes confirmed before the first answer each remove their own row
        row(rows, 0).findViewById(R.id.image_trash).performClick();
        // The first dialog is kept so that it can be confirmed after the second one has opened;
        // the latest dialog is confirmed afterwards, and no rows remain.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        row(rows, 1).findViewById(R.id.image_trash).performClick();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm();
        waitRows(rows, 0);
    }

    @Test
    public void failedLoadsKeepTheRowsAndThePage() throws Exception {
        StandInServer server = server();
        loginAs(TEACHER, 2);
        List<Map<String, Object>> homework = server.records("/api/homework");
        // Ten copies of record 2, with uuids hw-more-0 to hw-more-9, give the teacher twelve
        // homework in all: the two rows seen before plus the ten copies. The first load shows ten
        // of them.
        for (int i = 0; i < 10; i++) {
            // A new HashMap keeps the original record's uuid unchanged.
            Map<String, Object> copy = new HashMap<>(homework.get(2));
            copy.put("uuid", "hw-more-" + i);
            homework.add(copy);
        }
        ClassHomeWork screen = start(ClassHomeWork.class, null);
        ListView rows = list(screen, R.id.listview_class_homework);
        waitRows(rows, 10);
        // a refresh and a next page that fail keep the rows shown and the page to ask for
        refusedPull(rows, false);
        // Row 9 still opens hw-more-8 after the refused refresh, which shows the earlier rows were
        // kept.
        clickRow(rows, 9);
        assertEquals("hw-more-8", started(screen).getStringExtra("uuid"));
        // A refused next page followed by a successful one brings in the remaining two rows, for
        // twelve.
        refusedPull(rows, true);
        pull(rows, true);
        waitRows(rows, 12);
    }

    @Test
    public void teacherReadsReceiptsByStatus() {
        server();
        loginAs(TEACHER, 2);
        ClassHomeWork homework = start(ClassHomeWork.class, null);
        ListView rows = list(homework, R.id.listview_class_homework);
        waitRows(rows, 2);
        clickRow(rows, 1);
        GetClassHomeWorkDetail detail = start(GetClassHomeWorkDetail.class, started(homework));
        // The teacher's detail hides the receipt button, while the parent's detail hides the
        // performance button instead.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_release).getVisibility());
        detail.findViewById(R.id.btn_performance).performClick();
        Intent performance = started(detail);
        assertEquals("hw-1", performance.getStringExtra("uuid"));

        TeacherHomeworkPerformance screen = start(TeacherHomeworkPerformance.class, performance);
        ListView receipts = list(screen, R.id.listView);
        waitRows(receipts, 5);
        // a teacher has no receipt of its own: the detail asked for none without a refusal
        assertNull(toast());
        // The counters add up: 2 complete plus 1 not complete plus 2 without receipt make 5, and
        // the 3 receipts in the popup are the complete and not-complete ones.
        assertEquals("5人", text(screen, R.id.tv_all_num));
        assertEquals("2人", text(screen, R.id.tv_complete_num));
        assertEquals("1人", text(screen, R.id.tv_unComplete_num));
        assertEquals("2人", text(screen, R.id.tv_no_receipt_num));
        assertEquals("共有3位家长回执，恭喜您获得2积分！", text(popup(), R.id.jifen));

        // Each status tap reloads the list: one child not complete together with the parent's
        // reason, then two without receipt.
        screen.findViewById(R.id.ll_unComplete).performClick();
        waitRows(receipts, 1);
        View undone = row(receipts, 0);
        assertEquals("王小刚", text(undone, R.id.tv_name));
        assertEquals("未完成", text(undone, R.id.tv_completeStatus));
        assertEquals("\t家长意见：孩子生病了，明天补上。", text(undone, R.id.tv_reason));
        screen.findViewById(R.id.ll_no_receipt).performClick();
        waitRows(receipts, 2);
        assertEquals("未回执", text(row(receipts, 0), R.id.tv_completeStatus));
        screen.findViewById(R.id.ll_complete).performClick();
        // The no-receipt filter also showed two rows, so waiting for the count alone could pass
        // before the reload; waiting for the completed status on row 1 comes first.
        waitText(receipts, 1, R.id.tv_completeStatus, "已完成");
        waitRows(receipts, 2);
    }

    @Test
    public void parentReadsHomeworkAndSendsReceipt() throws Exception {
        StandInServer server = server();
        loginAs(PARENT, 1);
        GetClassHomeWork screen = start(GetClassHomeWork.class, null);
        ListView rows = list(screen, R.id.listview_class_homework);
        waitRows(rows, 2);
        assertEquals("语文作业", text(row(rows, 0), R.id.tv_title));
        assertEquals("王芳", text(row(rows, 0), R.id.tv_name));
        // a refresh that fails keeps the rows to tap
        refusedPull(rows, false);

        clickRow(rows, 0);
        GetClassHomeWorkDetail detail = start(GetClassHomeWorkDetail.class, started(screen));
        // The content is shown with two leading tabs, and the album grid holds two pictures.
        assertEquals("\t\t背诵第三课课文，完成练习册第12页。", text(detail, R.id.tv_content));
        assertEquals(2, ((GridView) detail.findViewById(R.id.agv_album)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_performance).getVisibility());

        // a choice is needed, and not done needs a reason, here and on the receipt screen
        detail.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择完成情况", toast());
        detail.findViewById(R.id.cb_undone).performClick();
        detail.findViewById(R.id.btn_release).performClick();
        assertEquals("输入原因能让老师更加了解情况哟！", toast());
        // The separate receipt screen, opened directly for hw-1, refuses a missing choice in the
        // same way.
        ParentHomeworkPerformance performance = start(ParentHomeworkPerformance.class, new Intent().putExtra("uuid", "hw-1"));
        performance.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择完成情况", toast());
        // The count is taken before sending, so the new receipt is found at that index.
        int before = server.records("/api/homework/receipt").size();
        detail.findViewById(R.id.cb_done).performClick();
        // cb_done is now chosen, so the release is accepted; the success toast is awaited rather
        // than read at once.
        detail.findViewById(R.id.btn_release).performClick();
        waitForToast("提交成功");
        assertEquals("您的孩子是全班第3个完成作业的！", text(popup(), R.id.jifen));
        assertEquals(before + 1, server.records("/api/homework/receipt").size());
        Map<String, Object> receipt = server.records("/api/homework/receipt").get(before);
        assertEquals("child-1", receipt.get("childUuid"));
        // A done receipt is stored with completeStatus "1".
        assertEquals("1", receipt.get("completeStatus"));
    }

    @Test
    public void sentReceiptLocksTheForm() {
        server();
        loginAs(PARENT, 1);
        // The detail loads the existing receipt of hw-2 and locks the form around it.
        Intent extras = new Intent().putExtra("uuid", "hw-2").putExtra("title", "数学作业").putExtra("pictures", "");
        GetClassHomeWorkDetail detail = start(GetClassHomeWorkDetail.class, extras);
        CheckBox done = detail.findViewById(R.id.cb_done);
        // cb_done turning disabled marks the end of that load; after it, the other box, the button
        // and the reason field are also fixed.
        waitFor(() -> !done.isEnabled());
        assertTrue(done.isChecked());
        assertFalse(detail.findViewById(R.id.cb_undone).isEnabled());
        assertFalse(detail.findViewById(R.id.btn_release).isEnabled());
        assertFalse(detail.findViewById(R.id.et_body).isEnabled());
        assertEquals("完成得很认真", text(detail, R.id.et_body));
    }
}
