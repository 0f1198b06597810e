/*
 * Tests a teacher's batch sleep periods, logged in as TEACHER, with the screen opened from the
 * menu entry. setUp waits for two rows, so every test starts with batch-1 and batch-2 listed. The
 * helper period() reads a record from "/api/sleeptime/batch". The tests cover switching and
 * deleting, including through a row bound before the list changed. They cover adding and editing
 * through TeacherAddDormancyTimeActivity, with the day picker preset from the period being edited.
 * They also cover choosing a period's students in StudentDormancyTime, which are stored as
 * childUuids.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.pickTime;
import static testing.AppTestSupport.pickWeek;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import server.StandInServer;
import ui.schoolmotto.StudentDormancyTime;
import ui.schoolmotto.TeacherAddDormancyTimeActivity;

/**
 * A teacher's batch sleep periods: the list with its switches and deletion, adding and editing a
 * period, and the students a period applies to.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDormancyTimeTest {

    private StandInServer server;
    private SetDormancyTime screen;
    private ListView list;

    @Before
    public void setUp() {
        server = server();
        loginAs(TEACHER, 2);
        // The screen is reached through its menu label.
        screen = openMenu("休眠时段", SetDormancyTime.class);
        list = list(screen, R.id.listview_dormancy_time);
        // Waiting for both rows means no test touches a row before its period is loaded.
        waitRows(list, 2);
    }

    @Test
    public void listSwitchesAndDeletesPeriods() {
        // Times and days are separated by four spaces.
        assertEquals("08:00-11:30    周一/二/三/四/五", text(row(list, 0), R.id.tv_time));

        View second = row(list, 1);
        ToggleButton off = (ToggleButton) second.findViewById(R.id.toggle_button);
        // batch-2 starts switched off.
        assertFalse(off.isChecked());
        off.performClick();
        waitForToast("开启");
        assertEquals(1L, period("batch-2").get("status"));
        // a rebuilt row shows the status the server took
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.toggle_button)).isChecked());

        row(list, 0).findViewById(R.id.image_delete).performClick();
        confirm();
        waitForToast("删除成功");
        assertNull(period("batch-1"));
        // The row count is read right after the toast, with no wait, so the list has already
        // dropped the deleted row by then.
        assertEquals(1, rows(list));
        // a row bound before the list shifted deletes its own period
        second.findViewById(R.id.image_delete).performClick();
        confirm();
        waitRows(list, 0);
        assertNull(period("batch-2"));
    }

    @Test
    public void addsAPeriodAndEditsAnotherStartingFromItsDays() {
        // image_right is the add button on this screen.
        screen.findViewById(R.id.image_right).performClick();
        TeacherAddDormancyTimeActivity add = start(TeacherAddDormancyTimeActivity.class, started(screen));
        // The button text tells adding apart from editing.
        assertEquals("添加", text(add, R.id.btn_add));
        pickTime(add, R.id.layout_start_time, 9, 5);
        pickTime(add, R.id.ll_end_time, 10, 30);
        assertEquals("09:05", text(add, R.id.tv_start_time));
        assertEquals("10:30", text(add, R.id.tv_end_time));
        // Indices 0 and 2 are shown as Monday and Wednesday and stored as "1/3".
        pickWeek(add, 0, 2);
        assertEquals("周一/周三", text(add, R.id.tv_week));
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("保存成功");
        // Returning from the add screen reloads the list to three rows.
        waitRows(list, 3);
        Map<String, Object> added = server.records("/api/sleeptime/batch").get(2);
        // userUuid holds the logged-in teacher's uuid.
        assertEquals(Arrays.asList("0905", "1030", "1/3", "user-teacher"),
                Arrays.asList(added.get("starttime"), added.get("endtime"), added.get("weekdays"), added.get("userUuid")));

        row(list, 1).findViewById(R.id.image_edit).performClick();
        TeacherAddDormancyTimeActivity edit = start(TeacherAddDormancyTimeActivity.class, started(screen));
        assertEquals("修改", text(edit, R.id.btn_add));
        assertEquals("14:00", text(edit, R.id.tv_start_time));
        assertEquals("周一/周三/周五", text(edit, R.id.tv_week));
        // the day picker opens with the period's days ticked; unticking Wednesday leaves Monday and Friday
        pickWeek(edit, 2);
        assertEquals("周一/周五", text(edit, R.id.tv_week));
        edit.findViewById(R.id.btn_add).performClick();
        waitForToast("修改成功");
        assertEquals("1/5", period("batch-2").get("weekdays"));
        // The saved status reads 1 after this edit.
        assertEquals(1L, period("batch-2").get("status"));
    }

    @Test
    public void studentsOfAPeriodAreTickedAndSaved() {
        row(list, 0).findViewById(R.id.image_student).performClick();
        StudentDormancyTime students = start(StudentDormancyTime.class, started(screen));
        ListView children = list(students, R.id.listview_dormancy_time);
        // Five students are listed for the first period.
        waitRows(children, 5);
        assertEquals("张小明", text(row(children, 0), R.id.tv_name));
        assertEquals(R.drawable.circleok, drawn(children, 0));
        assertEquals(R.drawable.circle, drawn(children, 2));
        // Each tap flips that student's tick image.
        row(children, 0).findViewById(R.id.image_choose).performClick();
        row(children, 2).findViewById(R.id.image_choose).performClick();
        assertEquals(R.drawable.circle, drawn(children, 0));
        assertEquals(R.drawable.circleok, drawn(children, 2));

        students.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交成功");
        // The stored list holds the students still ticked after unticking row 0 and ticking row 2.
        assertEquals(Arrays.asList("child-2", "child-3"), period("batch-1").get("childUuids"));
    }

    private static int drawn(ListView list, int i) {
        // Robolectric's shadow reports the drawable resource an image was created from, so the
        // tick state is read from the image itself.
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.image_choose)).getDrawable()).getCreatedFromResId();
    }

    private Map<String, Object> period(String uuid) {
        return record(server.records("/api/sleeptime/batch"), "uuid", uuid);
    }
}
