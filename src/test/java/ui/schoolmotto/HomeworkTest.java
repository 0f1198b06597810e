package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.StandInServer;
import testing.AppTestSupport;

/**
 * Homework: a teacher releases, edits and deletes it and reads the parents' receipts; a parent
 * reads it with its pictures and sends the completion receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @Test
    public void teacherReleasesEditsAndDeletesHomework() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        ClassHomeWork screen = AppTestSupport.start(ClassHomeWork.class, null);
        ListView rows = Screens.list(screen, R.id.listview_class_homework);
        Screens.waitRows(rows, 2);
        assertEquals("消息对象:三年级二班", Screens.text(Screens.row(rows, 0), R.id.messageTXT));

        screen.findViewById(R.id.image_right).performClick();
        ShadowActivity.IntentForResult request = Screens.startedForResult(screen);
        ReleaseHomeWork release = AppTestSupport.start(ReleaseHomeWork.class, request.intent);
        Screens.type(release, R.id.et_title, "科学作业");
        Screens.type(release, R.id.et_body, "观察月亮的变化。");
        release.findViewById(R.id.btn_release).performClick();
        assertEquals("请选择班级", Screens.toast());
        release.findViewById(R.id.ll_send).performClick();
        ListView classes = ShadowDialog.getLatestDialog().findViewById(R.id.listview_alertdialog);
        classes.getAdapter().getView(0, null, classes).findViewById(R.id.rb_class).performClick();
        assertEquals("三年级一班", Screens.text(release, R.id.tv_name));
        release.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, release);
        assertEquals("发布作业成功，恭喜您获得5积分！", Screens.popup());
        Screens.waitRows(rows, 3);
        Map<String, Object> added = homework(server, "科学作业");
        assertEquals("class-1", added.get("classUuid"));

        // editing returns RESULT_OK, so the list reloads with the new title
        View row = Screens.row(rows, 0);
        row.findViewById(R.id.tv_data).performClick();
        row.findViewById(R.id.image_edit).performClick();
        request = Screens.startedForResult(screen);
        EditHomeWork edit = AppTestSupport.start(EditHomeWork.class, request.intent);
        assertEquals("观察月亮的变化。", Screens.text(edit, R.id.et_body));
        Screens.type(edit, R.id.et_title, "科学观察作业");
        edit.findViewById(R.id.btn_release).performClick();
        Screens.giveBack(screen, request, edit);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("科学观察作业", added.get("title"));
        Screens.waitText(rows, 0, R.id.tv_title, "科学观察作业");

        Screens.row(rows, 0).findViewById(R.id.image_trash).performClick();
        Screens.confirm();
        Screens.waitRows(rows, 2);
        assertFalse(server.records("/api/homework").contains(added));
    }

    @Test
    public void teacherReadsReceiptsByStatus() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.TEACHER, 2);
        ClassHomeWork list = AppTestSupport.start(ClassHomeWork.class, null);
        ListView rows = Screens.list(list, R.id.listview_class_homework);
        Screens.waitRows(rows, 2);
        Screens.clickRow(rows, 1);
        GetClassHomeWorkDetail detail = AppTestSupport.start(GetClassHomeWorkDetail.class, Screens.started(list));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_release).getVisibility());
        detail.findViewById(R.id.btn_performance).performClick();
        Intent start = Screens.started(detail);
        assertEquals("hw-1", start.getStringExtra("uuid"));

        TeacherHomeworkPerformance screen = AppTestSupport.start(TeacherHomeworkPerformance.class, start);
        ListView receipts = Screens.list(screen, R.id.listView);
        Screens.waitRows(receipts, 5);
        assertEquals("5人", Screens.text(screen, R.id.tv_all_num));
        assertEquals("2人", Screens.text(screen, R.id.tv_complete_num));
        assertEquals("1人", Screens.text(screen, R.id.tv_unComplete_num));
        assertEquals("2人", Screens.text(screen, R.id.tv_no_receipt_num));
        assertEquals("共有3位家长回执，恭喜您获得2积分！", Screens.popup());

        screen.findViewById(R.id.ll_unComplete).performClick();
        Screens.waitRows(receipts, 1);
        View undone = Screens.row(receipts, 0);
        assertEquals("王小刚", Screens.text(undone, R.id.tv_name));
        assertEquals("未完成", Screens.text(undone, R.id.tv_completeStatus));
        assertEquals("\t家长意见：孩子生病了，明天补上。", Screens.text(undone, R.id.tv_reason));
        screen.findViewById(R.id.ll_no_receipt).performClick();
        Screens.waitRows(receipts, 2);
        assertEquals("未回执", Screens.text(Screens.row(receipts, 0), R.id.tv_completeStatus));
        screen.findViewById(R.id.ll_complete).performClick();
        Screens.waitText(receipts, 1, R.id.tv_completeStatus, "已完成");
        Screens.waitRows(receipts, 2);
    }

    @Test
    public void parentReadsHomeworkAndSendsReceipt() {
        StandInServer server = AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
        GetClassHomeWork screen = AppTestSupport.start(GetClassHomeWork.class, null);
        ListView rows = Screens.list(screen, R.id.listview_class_homework);
        Screens.waitRows(rows, 2);
        assertEquals("语文作业", Screens.text(Screens.row(rows, 0), R.id.tv_title));
        assertEquals("王芳", Screens.text(Screens.row(rows, 0), R.id.tv_name));

        Screens.clickRow(rows, 0);
        GetClassHomeWorkDetail detail = AppTestSupport.start(GetClassHomeWorkDetail.class, Screens.started(screen));
        assertEquals("\t\t背诵第三课课文，完成练习册第12页。", Screens.text(detail, R.id.tv_content));
        assertEquals(2, ((GridView) detail.findViewById(R.id.agv_album)).getAdapter().getCount());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_performance).getVisibility());

        // not done needs a reason
        detail.findViewById(R.id.cb_undone).performClick();
        detail.findViewById(R.id.btn_release).performClick();
        assertEquals("输入原因能让老师更加了解情况哟！", Screens.toast());
        int before = server.records("/api/homework/receipt").size();
        detail.findViewById(R.id.cb_done).performClick();
        detail.findViewById(R.id.btn_release).performClick();
        AppTestSupport.waitFor(() -> "提交成功".equals(Screens.toast()));
        assertEquals("您的孩子是全班第3个完成作业的！", Screens.popup());
        assertEquals(before + 1, server.records("/api/homework/receipt").size());
        Map<String, Object> receipt = server.records("/api/homework/receipt").get(before);
        assertEquals("child-1", receipt.get("childUuid"));
        assertEquals("1", receipt.get("completeStatus"));
    }

    @Test
    public void sentReceiptLocksTheForm() {
        AppTestSupport.server();
        AppTestSupport.loginAs(AppTestSupport.PARENT, 1);
        Intent start = new Intent().putExtra("uuid", "hw-2").putExtra("title", "数学作业").putExtra("pictures", "");
        GetClassHomeWorkDetail detail = AppTestSupport.start(GetClassHomeWorkDetail.class, start);
        CheckBox done = detail.findViewById(R.id.cb_done);
        AppTestSupport.waitFor(() -> !done.isEnabled());
        assertTrue(done.isChecked());
        assertFalse(detail.findViewById(R.id.cb_undone).isEnabled());
        assertFalse(detail.findViewById(R.id.btn_release).isEnabled());
        assertFalse(detail.findViewById(R.id.et_body).isEnabled());
        assertEquals("完成得很认真", Screens.text(detail, R.id.et_body));
    }

    private static Map<String, Object> homework(StandInServer server, String title) {
        for (Map<String, Object> r : server.records("/api/homework")) {
            if (title.equals(r.get("title"))) {
                return r;
            }
        }
        throw new AssertionError("no homework " + title);
    }
}
