package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.inStep;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.evderen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import server.StandInServer;
import view.PickerView;

/**
 * Student management (students by class, delete, add) and teacher management (grades, classes, a
 * class's teachers, delete, add) with the rules of adding a teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffAndStudentsTest {

    @Test
    public void studentsByClassDeleteAndAdd() {
        StandInServer server = server();
        loginAs(SCHOOL, 3);
        // openMenu reaches StudentManager through its item on the home menu.
        StudentManager screen = openMenu("学生管理", StudentManager.class);
        ListView list = list(screen, R.id.listview_student_manager);
        // The first class starts with 5 students.
        waitRows(list, 5);
        assertEquals("张小明", text(row(list, 0), R.id.tv_name));
        // The date line is built in GMT+8. The weekday character is taken from "日一二三四五六" at
        // DAY_OF_WEEK - 1, so Sunday (1) gives '日' and Saturday (7) gives '六'.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
        assertEquals("今天是" + new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()) + "  星期" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1),
                text(list, R.id.tv_week));

        // a row bound before another delete still removes its own student
        View third = row(list, 2);
        // After the first delete, the student bound to this view moves from index 3 to 2. Its
        // trash button must still delete that student and not whoever is at its old index.
        View fourth = row(list, 3);
        third.findViewById(R.id.image_trash).performClick();
        waitRows(list, 4);
        fourth.findViewById(R.id.image_trash).performClick();
        waitRows(list, 3);
        // Of the 5 original rows, indexes 2 and 3 are gone, which leaves originals 0, 1 and 4.
        // Index 2 is now the last original row.
        assertEquals("周小芳", text(row(list, 2), R.id.tv_name));
        assertNull(record(server.records("/api/class/child"), "name", "赵小丽"));

        list.findViewById(R.id.person_image).performClick();
        // Chooses the second class in the class picker on the list.
        pick(1);
        // the shown students stay until the other class's arrive
        inStep(list);
        // The second class holds a single student.
        waitRows(list, 1);
        assertEquals("陈小华", text(row(list, 0), R.id.tv_name));
        row(list, 0).findViewById(R.id.image_trash).performClick();
        waitForToast("删除成功");
        // Deleting the only row leaves the list empty.
        assertEquals(0, rows(list));
        assertNull(record(server.records("/api/class/child"), "name", "陈小华"));

        screen.findViewById(R.id.image_right).performClick();
        // The add button's started intent opens AddStudent.
        AddStudent add = start(AddStudent.class, started(screen));
        waitForToast("hah");
        type(add, R.id.et_student_name, "孙小美");
        type(add, R.id.et_student_phone, "13800000020");
        add.findViewById(R.id.et_teacher_class).performClick();
        // Picks the second class, and the field then shows that class's name.
        pick(1);
        assertEquals("三年级二班", text(add, R.id.et_teacher_class));
        add.findViewById(R.id.btn_save).performClick();
        waitForToast("保存成功");
        Map<String, Object> student = record(server.records("/api/class/child"), "name", "孙小美");
        // The new student is filed under the chosen class's uuid, with the typed phone stored as
        // parentPhone.
        assertEquals("class-2", student.get("classUuid"));
        assertEquals("13800000020", student.get("parentPhone"));
        assertTrue(add.isFinishing());
        // back on the list, the class is loaded again with the new student
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen);
        waitRows(list, 1);
        assertEquals("孙小美", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void teachersOfAClassDeleteAndAddAgain() {
        StandInServer server = server();
        loginAs(SCHOOL, 3);
        TeacherManager grades = openMenu("教师管理", TeacherManager.class);
        ListView gradeList = list(grades, R.id.listview_student_manager);
        // The school has two grades; tapping one opens its classes, and tapping a class opens its
        // teachers.
        waitRows(gradeList, 2);
        assertEquals("三年级", text(row(gradeList, 0), R.id.tv_class_name));
        clickRow(gradeList, 0);
        TeacherClassDetail classes = start(TeacherClassDetail.class, started(grades));
        ListView classList = list(classes, R.id.listview_student_manager);
        waitRows(classList, 2);
        assertEquals("三年级一班", text(row(classList, 0), R.id.tv_class_name));
        clickRow(classList, 0);

        TeacherManagerDetail detail = start(TeacherManagerDetail.class, started(classes));
        assertEquals("三年级一班", text(detail, R.id.text_title));
        ListView teachers = list(detail, R.id.listview_student_manager);
        waitRows(teachers, 2);
        assertEquals("王芳", text(row(teachers, 0), R.id.tv_name));
        assertEquals("科目：语文", text(row(teachers, 0), R.id.tv_subjectName));
        // Keeps the second teacher's row view as it was bound before any delete, for the check at
        // the end.
        View second = row(teachers, 1);

        // removing the head teacher lets the class have one again, with the same phone
        row(teachers, 0).findViewById(R.id.image_trash).performClick();
        // Deleting a teacher needs confirmation in a dialog first.
        confirm();
        waitForToast("删除成功");
        waitRows(teachers, 1);
        // teacher() looks only at class-1 records, so null means this phone no longer teaches the
        // class.
        assertNull(teacher(server, "13800000002"));
        detail.findViewById(R.id.image_right).performClick();
        AddTeacher add = start(AddTeacher.class, started(detail));
        // FLAG tells AddTeacher whether the class already has a head teacher. Here it is "0"
        // because the head teacher was removed, so choice 0 is accepted below; with "1" the same
        // choice is refused.
        assertEquals("0", add.getIntent().getStringExtra("FLAG"));
        // The phone list holds only the teachers who remain, so the removed teacher's number can
        // be added again without counting as a duplicate.
        assertEquals(Arrays.asList("13800000004"), add.getIntent().getStringArrayListExtra("phone"));
        fill(add, "13800000002", "王", "芳");
        // Choice 0 of the head-teacher field is saved as chargedType "2", and choice 1 as "1".
        choose(add, R.id.et_isheadteacher, 0);
        choose(add, R.id.et_subject, 0);
        add.findViewById(R.id.btn_submit).performClick();
        waitForToast("保存成功");
        Map<String, Object> back = teacher(server, "13800000002");
        assertEquals("2", back.get("chargedType"));
        assertEquals("语文", back.get("subjectName"));
        assertTrue(add.isFinishing());

        // back on the class, its teachers are loaded again
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(detail);
        inStep(teachers);
        waitRows(teachers, 2);
        // the other teacher's row, bound before the first delete, still deletes that teacher
        second.findViewById(R.id.image_trash).performClick();
        confirm();
        // The delete finishes after the server answers, so the test polls the records.
        waitFor(() -> teacher(server, "13800000004") == null);
    }

    @Test
    public void screensUsedBeforeAChoiceOrALoad() {
        server();
        // Started before any login, so its request fails and the failure toast shows.
        StudentDormancyTime students = start(StudentDormancyTime.class, null);
        waitForToast(students.getString(R.string.req_fail_error));
        // select all with no students loaded does nothing
        students.findViewById(R.id.text_right_first).performClick();
        // idle runs whatever the click queued, so any error from selecting all with no students
        // surfaces inside the test.
        idle();
        // no school picked yet: the grades of the login's first school
        loginAs(SCHOOL, 3);
        TeacherManager grades = start(TeacherManager.class, null);
        // No school has been picked in this session, yet the two grades still load.
        waitRows(list(grades, R.id.listview_student_manager), 2);
    }

    @Test
    public void addingATeacherKeepsOneHeadTeacherAndUniqueValidPhones() {
        StandInServer server = server();
        loginAs(SCHOOL, 3);
        // Starts with class-1, FLAG "1" and the class's two current teacher phones, as the class
        // screen would pass them.
        Intent intent = new Intent().putExtra("classUuid", "class-1").putExtra("FLAG", "1")
                .putStringArrayListExtra("phone", new ArrayList<>(Arrays.asList("13800000002", "13800000004")));
        AddTeacher add = start(AddTeacher.class, intent);
        // Each submit stops at the first field that is missing, in the order phone, surname, given
        // name, head-teacher choice, subject. The duplicate-phone and phone-format checks come
        // after these.
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的手机号码", toast());
        fill(add, "13800000002", "", "");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的姓", toast());
        fill(add, "13800000002", "赵", "");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入老师的名", toast());
        fill(add, "13800000002", "赵", "敏");
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择是否为班主任", toast());

        choose(add, R.id.et_isheadteacher, 0);
        // With FLAG "1", choosing head teacher shows a toast and leaves the field empty.
        assertEquals("该班级已经添加过班主任!", toast());
        assertEquals("", text(add, R.id.et_isheadteacher));
        choose(add, R.id.et_isheadteacher, 1);
        add.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择所教科目", toast());
        choose(add, R.id.et_subject, 1);

        add.findViewById(R.id.btn_submit).performClick();
        // 13800000002 is in the phone list passed in, so it counts as a duplicate.
        assertEquals("您输入了相同的手机号码", toast());
        // Each of these is refused: one starts with 12, one has only 10 digits and one starts with
        // 2.
        for (String phone : new String[]{"12012345678", "1380000002", "23800000020"}) {
            fill(add, phone, "赵", "敏");
            add.findViewById(R.id.btn_submit).performClick();
            assertEquals("请输入正确的手机号码", toast());
        }
        idle();
        // The server still holds its 3 teacher records, so none of the refused submits reached it.
        assertEquals(3, server.records("/api/class/teacher").size());

        fill(add, "17000000020", "赵", "敏");
        add.findViewById(R.id.btn_submit).performClick();
        waitForToast("保存成功");
        Map<String, Object> added = teacher(server, "17000000020");
        // Choice 1 of the head-teacher field is saved as "1", and subject choice 1 is saved as
        // "subject-2".
        assertEquals("1", added.get("chargedType"));
        assertEquals("subject-2", added.get("subjectUuid"));
    }

    /** Scrolls the open picker dialog to item i and confirms it. */
    private static void pick(int i) {
        // The latest dialog is the picker that the previous click opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((PickerView) picker.findViewById(R.id.selectPv)).setSelected(i);
        picker.findViewById(R.id.selectBtn).performClick();
    }

    private static void fill(Activity add, String phone, String firstname, String lastname) {
        // Fills the form's three text fields, the two name fields in the order of the toasts they
        // answer.
        type(add, R.id.tv_teacher_phone, phone);
        type(add, R.id.et_first_name, firstname);
        type(add, R.id.et_last_name, lastname);
    }

    /** Taps a choice field and picks item i of its list (the subjects arrive from the server). */
    private static void choose(Activity add, int field, int i) {
        // Subjects arrive from the server after the screen opens, so an early tap can open an
        // empty list. Such a dialog is dismissed and the field tapped again until the list has
        // items.
        waitFor(() -> {
            add.findViewById(field).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog.getListView().getAdapter() != null && dialog.getListView().getAdapter().getCount() > 0) {
                return true;
            }
            dialog.dismiss();
            return false;
        });
        // Clicks the item in the dialog that was left open when the loop ended.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    private static Map<String, Object> teacher(StandInServer server, String phone) {
        // Only class-1 records are searched; null means no such teacher, and the tests read that
        // as deleted.
        for (Map<String, Object> r : server.records("/api/class/teacher")) {
            if ("class-1".equals(r.get("classUuid")) && phone.equals(r.get("phone"))) {
                return r;
            }
        }
        return null;
    }
}
