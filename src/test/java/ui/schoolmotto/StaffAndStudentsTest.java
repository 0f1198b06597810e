package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.schoolmotto.SchoolRecords.click;
import static ui.schoolmotto.SchoolRecords.next;
import static ui.schoolmotto.SchoolRecords.openMenu;
import static ui.schoolmotto.SchoolRecords.row;
import static ui.schoolmotto.SchoolRecords.text;
import static ui.schoolmotto.SchoolRecords.waitRows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import server.StandInServer;
import testing.AppTestSupport;
import view.PickerView;

/**
 * Student management (students by class, delete, add) and teacher management (grades, classes, a
 * class's teachers, delete, add) with the rules of adding a teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffAndStudentsTest {

    @Test
    public void studentsByClassDeleteAndAdd() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        StudentManager screen = openMenu("学生管理", StudentManager.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_student_manager);
        waitRows(list, 5);
        assertEquals("张小明", text(list, 0, R.id.tv_name));
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals("今天是" + new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + "  星期" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1),
                ((TextView) list.getRefreshableView().findViewById(R.id.tv_week)).getText().toString());

        list.getRefreshableView().findViewById(R.id.person_image).performClick();
        pick(1);
        waitRows(list, 1);
        assertEquals("陈小华", text(list, 0, R.id.tv_name));
        row(list, 0).findViewById(R.id.image_trash).performClick();
        waitToast("删除成功");
        assertEquals(0, SchoolRecords.rows(list).getCount());
        assertNull(record(server, "/api/class/child", "name", "陈小华"));

        screen.findViewById(R.id.image_right).performClick();
        AddStudent add = next(screen, AddStudent.class);
        waitToast("hah");
        ((EditText) add.findViewById(R.id.et_student_name)).setText("孙小美");
        ((EditText) add.findViewById(R.id.et_student_phone)).setText("13800000020");
        add.findViewById(R.id.et_teacher_class).performClick();
        pick(2);
        assertEquals("四年级一班", ((TextView) add.findViewById(R.id.et_teacher_class)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        waitToast("保存成功");
        Map<String, Object> student = record(server, "/api/class/child", "name", "孙小美");
        assertEquals("class-3", student.get("classUuid"));
        assertEquals("13800000020", student.get("parentPhone"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void teachersOfAClassDeleteAndAddAgain() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        TeacherManager grades = openMenu("教师管理", TeacherManager.class);
        PullToRefreshListView gradeList = (PullToRefreshListView) grades.findViewById(R.id.listview_student_manager);
        waitRows(gradeList, 2);
        assertEquals("三年级", text(gradeList, 0, R.id.tv_class_name));
        click(gradeList, 0);
        TeacherClassDetail classes = next(grades, TeacherClassDetail.class);
        PullToRefreshListView classList = (PullToRefreshListView) classes.findViewById(R.id.listview_student_manager);
        waitRows(classList, 2);
        assertEquals("三年级一班", text(classList, 0, R.id.tv_class_name));
        click(classList, 0);

        TeacherManagerDetail detail = next(classes, TeacherManagerDetail.class);
        assertEquals("三年级一班", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        PullToRefreshListView teachers = (PullToRefreshListView) detail.findViewById(R.id.listview_student_manager);
        waitRows(teachers, 2);
        assertEquals("王芳", text(teachers, 0, R.id.tv_name));
        assertEquals("科目：语文", text(teachers, 0, R.id.tv_subjectName));

        // removing the head teacher lets the class have one again, with the same phone
        row(teachers, 0).findViewById(R.id.image_trash).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        waitRows(teachers, 1);
        assertNull(teacher(server, "13800000002"));
        detail.findViewById(R.id.image_right).performClick();
        AddTeacher add = next(detail, AddTeacher.class);
        assertEquals("0", add.getIntent().getStringExtra("FLAG"));
        assertEquals(Arrays.asList("13800000004"), add.getIntent().getStringArrayListExtra("phone"));
        fill(add, "13800000002", "王", "芳");
        choose(add, R.id.et_isheadteacher, 0);
        choose(add, R.id.et_subject, 0);
        add.findViewById(R.id.btn_submit).performClick();
        waitToast("保存成功");
        Map<String, Object> back = teacher(server, "13800000002");
        assertEquals("2", back.get("chargedType"));
        assertEquals("语文", back.get("subjectName"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void addingATeacherKeepsOneHeadTeacherAndUniqueValidPhones() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        Intent intent = new Intent().putExtra("classUuid", "class-1").putExtra("FLAG", "1")
                .putStringArrayListExtra("phone", new ArrayList<>(Arrays.asList("13800000002", "13800000004")));
        AddTeacher add = AppTestSupport.start(AddTeacher.class, intent);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的手机号码", ShadowToast.getTextOfLatestToast());
        fill(add, "13800000002", "", "");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的姓", ShadowToast.getTextOfLatestToast());
        fill(add, "13800000002", "赵", "");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的名", ShadowToast.getTextOfLatestToast());
        fill(add, "13800000002", "赵", "敏");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择是否为班主任", ShadowToast.getTextOfLatestToast());

        choose(add, R.id.et_isheadteacher, 0);
        assertEquals("该班级已经添加过班主任!", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) add.findViewById(R.id.et_isheadteacher)).getText().toString());
        choose(add, R.id.et_isheadteacher, 1);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择所教科目", ShadowToast.getTextOfLatestToast());
        choose(add, R.id.et_subject, 1);

        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("您输入了相同的手机号码", ShadowToast.getTextOfLatestToast());
        for (String phone : new String[]{"17012345678", "1380000002", "23800000020"}) {
            fill(add, phone, "赵", "敏");
            add.findViewById(R.id.btn_submit).performClick();
            assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        }
        AppTestSupport.idle();
        assertEquals(3, server.records("/api/class/teacher").size());

        fill(add, "15800000020", "赵", "敏");
        add.findViewById(R.id.btn_submit).performClick();
        waitToast("保存成功");
        Map<String, Object> added = teacher(server, "15800000020");
        assertEquals("1", added.get("chargedType"));
        assertEquals("subject-2", added.get("subjectUuid"));
    }

    /** Scrolls the open picker dialog to item i and confirms it. */
    private static void pick(int i) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.selectPv)).setSelected(i);
        picker.findViewById(R.id.selectBtn).performClick();
    }

    private static void fill(Activity add, String phone, String firstname, String lastname) {
        ((EditText) add.findViewById(R.id.tv_teacher_phone)).setText(phone);
        ((EditText) add.findViewById(R.id.et_first_name)).setText(firstname);
        ((EditText) add.findViewById(R.id.et_last_name)).setText(lastname);
    }

    /** Taps a choice field and picks item i of its list (the subjects arrive from the server). */
    private static void choose(final Activity add, final int field, int i) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                add.findViewById(field).performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog.getListView().getAdapter() != null && dialog.getListView().getAdapter().getCount() > 0) {
                    return true;
                }
                dialog.dismiss();
                return false;
            }
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    private static void waitToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static Map<String, Object> teacher(StandInServer server, String phone) {
        for (Map<String, Object> r : server.records("/api/class/teacher")) {
            if ("class-1".equals(r.get("classUuid")) && phone.equals(r.get("phone"))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> record(StandInServer server, String path, String field, String value) {
        List<Map<String, Object>> all = server.records(path);
        for (Map<String, Object> r : all) {
            if (value.equals(r.get(field))) {
                return r;
            }
        }
        return null;
    }
}
