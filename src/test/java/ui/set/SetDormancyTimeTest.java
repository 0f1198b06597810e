package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.schoolmotto.SchoolRecords.next;
import static ui.schoolmotto.SchoolRecords.openMenu;
import static ui.schoolmotto.SchoolRecords.row;
import static ui.schoolmotto.SchoolRecords.text;
import static ui.schoolmotto.SchoolRecords.waitRows;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import server.StandInServer;
import testing.AppTestSupport;
import ui.schoolmotto.SchoolRecords;
import ui.schoolmotto.StudentDormancyTime;
import ui.schoolmotto.TeacherAddDormancyTimeActivity;

/**
 * A teacher's batch sleep periods: the list with its switches and deletion, adding and editing a
 * period, and the students a period applies to.
 */
@RunWith(RobolectricTestRunner.class)
public class SetDormancyTimeTest {

    @Test
    public void listSwitchesAndDeletesPeriods() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        SetDormancyTime screen = openMenu("休眠时段", SetDormancyTime.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_dormancy_time);
        waitRows(list, 2);
        assertEquals("08:00-11:30    周一/二/三/四/五", text(list, 0, R.id.tv_time));

        ToggleButton off = (ToggleButton) row(list, 1).findViewById(R.id.toggle_button);
        assertFalse(off.isChecked());
        off.performClick();
        waitToast("开启");
        assertEquals(1L, period(server, "batch-2").get("status"));

        row(list, 0).findViewById(R.id.image_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("删除成功");
        assertNull(period(server, "batch-1"));
        assertEquals(1, SchoolRecords.rows(list).getCount());
    }

    @Test
    public void addsAPeriodAndEditsAnotherStartingFromItsDays() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        SetDormancyTime screen = openMenu("休眠时段", SetDormancyTime.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_dormancy_time);
        waitRows(list, 2);

        screen.findViewById(R.id.image_right).performClick();
        TeacherAddDormancyTimeActivity add = next(screen, TeacherAddDormancyTimeActivity.class);
        assertEquals("添加", ((Button) add.findViewById(R.id.btn_add)).getText().toString());
        setTime(add, R.id.layout_start_time, 9, 5);
        setTime(add, R.id.ll_end_time, 10, 30);
        assertEquals("09:05", textOf(add, R.id.tv_start_time));
        assertEquals("10:30", textOf(add, R.id.tv_end_time));
        pickDays(add, 0, 2);
        assertEquals("周一/周三", textOf(add, R.id.tv_week));
        add.findViewById(R.id.btn_add).performClick();
        waitToast("保存成功");
        waitRows(list, 3);
        Map<String, Object> added = server.records("/api/sleeptime/batch").get(2);
        assertEquals(Arrays.asList("0905", "1030", "1/3", "user-teacher"),
                Arrays.asList(added.get("starttime"), added.get("endtime"), added.get("weekdays"), added.get("userUuid")));

        row(list, 1).findViewById(R.id.image_edit).performClick();
        TeacherAddDormancyTimeActivity edit = next(screen, TeacherAddDormancyTimeActivity.class);
        assertEquals("修改", ((Button) edit.findViewById(R.id.btn_add)).getText().toString());
        assertEquals("14:00", textOf(edit, R.id.tv_start_time));
        assertEquals("周一/周三/周五", textOf(edit, R.id.tv_week));
        // the day picker opens with the period's days ticked; unticking Wednesday leaves Monday and Friday
        pickDays(edit, 2);
        assertEquals("周一/周五", textOf(edit, R.id.tv_week));
        edit.findViewById(R.id.btn_add).performClick();
        waitToast("修改成功");
        assertEquals("1/5", period(server, "batch-2").get("weekdays"));
        assertEquals(1L, period(server, "batch-2").get("status"));
    }

    @Test
    public void studentsOfAPeriodAreTickedAndSaved() {
        StandInServer server = AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        SetDormancyTime screen = openMenu("休眠时段", SetDormancyTime.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_dormancy_time);
        waitRows(list, 2);
        row(list, 0).findViewById(R.id.image_student).performClick();

        StudentDormancyTime students = next(screen, StudentDormancyTime.class);
        PullToRefreshListView children = (PullToRefreshListView) students.findViewById(R.id.listview_dormancy_time);
        waitRows(children, 5);
        assertEquals("张小明", text(children, 0, R.id.tv_name));
        assertEquals(R.drawable.circleok, drawn(children, 0));
        assertEquals(R.drawable.circle, drawn(children, 2));
        row(children, 0).findViewById(R.id.image_choose).performClick();
        row(children, 2).findViewById(R.id.image_choose).performClick();
        assertEquals(R.drawable.circle, drawn(children, 0));
        assertEquals(R.drawable.circleok, drawn(children, 2));

        students.findViewById(R.id.btn_submit).performClick();
        waitToast("提交成功");
        assertEquals(Arrays.asList("child-2", "child-3"), period(server, "batch-1").get("childUuids"));
    }

    /** Taps a time field and confirms its picker at that time. */
    private static void setTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** Opens the weekday picker, taps those rows (0 = Monday) and confirms. */
    private static void pickDays(Activity screen, int... rows) {
        screen.findViewById(R.id.ll_week).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        PickWeekDialogActivity picker = AppTestSupport.start(PickWeekDialogActivity.class, asked.intent);
        ListView days = (ListView) picker.findViewById(R.id.listView_week);
        for (int row : rows) {
            days.getAdapter().getView(row, null, days).performClick();
        }
        picker.findViewById(R.id.btn_sure).performClick();
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static int drawn(PullToRefreshListView list, int i) {
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.image_choose)).getDrawable()).getCreatedFromResId();
    }

    private static Map<String, Object> period(StandInServer server, String uuid) {
        for (Map<String, Object> r : server.records("/api/sleeptime/batch")) {
            if (uuid.equals(r.get("uuid"))) {
                return r;
            }
        }
        return null;
    }

    private static void waitToast(final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
