package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pickTime;
import static testing.AppTestSupport.pickWeek;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Watch alarm clocks (AlarmSet, AddAlarm) and the warning notifications (AlarmMessage). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Created in setUp for each test and kept so the tests can read and seed its records.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    /** The alarm list once it shows that many alarms. */
    private static ListView alarms(AlarmSet screen, int count) {
        // Waits until the list shows exactly count alarms and returns it.
        ListView list = list(screen, R.id.listview);
        waitRows(list, count);
        return list;
    }

    private Map<String, Object> alarm(String uuid) {
        // Null when no record has this uuid, which the tests read as deleted.
        return record(server.records("/api/alarmtime"), "uuid", uuid);
    }

    private static AddAlarm open(AlarmSet list, View button) {
        // The button starts AddAlarm, and that started intent is used to open it, so edits carry
        // the chosen alarm.
        button.performClick();
        return start(AddAlarm.class, started(list));
    }

    private static void pick(AddAlarm screen, int hour, int... days) {
        // Sets the hour with minute 0 on the clock field, then the given day indexes.
        pickTime(screen, R.id.ll_clock, hour, 0);
        pickWeek(screen, days);
    }

    @Test
    public void alarmsAreListedSwitchedAndDeleted() {
        AlarmSet screen = start(AlarmSet.class, null);
        ListView list = alarms(screen, 2);
        // A row shows the time followed by its days in parentheses.
        assertEquals("07:00(周 一/二/三/四/五)", text(row(list, 0), R.id.time));
        View secondRow = row(list, 1);
        ToggleButton second = (ToggleButton) secondRow.findViewById(R.id.toggle_button);
        assertFalse(second.isChecked());
        second.performClick();
        waitForToast("开启");
        // Switching alarm-2 on is stored on the server as status 1.
        assertEquals(1L, alarm("alarm-2").get("status"));
        // a rebuilt row shows the status the server took
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.toggle_button)).isChecked());
        row(list, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        // One alarm remains after deleting row 0, and the server no longer has alarm-1.
        assertEquals(1, rows(list));
        assertEquals(null, alarm("alarm-1"));
        // a row bound before the list shifted deletes its own alarm
        secondRow.findViewById(R.id.image_trash).performClick();
        confirm();
        waitRows(list, 0);
        assertEquals(0, server.records("/api/alarmtime").size());
    }

    @Test
    public void aReusedRowSendsNoSwitchForItsFormerAlarm() throws InterruptedException {
        ListView list = alarms(start(AlarmSet.class, null), 2);
        // Adapter positions count header views, so the first alarm sits at the header count.
        int first = list.getHeaderViewsCount();
        View reused = list.getAdapter().getView(first, null, list);
        // The view made for alarm-1 is bound again to alarm-2, so its toggle now belongs to
        // alarm-2.
        list.getAdapter().getView(first + 1, reused, list);
        reused.findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        // The sleep and idle give any second switch request time to reach the server before both
        // statuses are read.
        Thread.sleep(300);
        idle();
        assertEquals(1L, alarm("alarm-1").get("status"));
        assertEquals(1L, alarm("alarm-2").get("status"));
    }

    @Test
    public void anAlarmIsAddedUnlessItRepeatsOneAndAtMostThreeExist() {
        AlarmSet screen = start(AlarmSet.class, null);
        ListView list = alarms(screen, 2);
        AddAlarm add = open(screen, screen.findViewById(R.id.btn_add));
        // 07:00 with day index 0 repeats alarm-1's time and days, so the save is refused.
        pick(add, 7, 0);
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("闹钟设置重复", toast());

        // once that alarm is deleted, the same time and day are free
        row(list, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        add = open(screen, screen.findViewById(R.id.btn_add));
        pick(add, 7, 0);
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        // With alarm-1 deleted, index 0 is alarm-2 and index 1 is the new alarm.
        Map<String, Object> saved = server.records("/api/alarmtime").get(1);
        assertEquals("0700", saved.get("alarmtime"));
        // Day index 0 is stored as weekdays "1", and the time as "0700".
        assertEquals("1", saved.get("weekdays"));

        // A copy of the saved alarm under a new uuid makes three, and a newly started list then
        // refuses to open the add screen.
        Map<String, Object> third = new HashMap<>(saved);
        third.put("uuid", "alarm-3");
        server.records("/api/alarmtime").add(third);
        AlarmSet full = start(AlarmSet.class, null);
        alarms(full, 3);
        full.findViewById(R.id.btn_add).performClick();
        assertEquals("最多只能设置3个闹钟", toast());
    }

    @Test
    public void aNewAlarmsDaysAreComparedOnlyWithAlarmsAtItsTime() {
        AlarmSet screen = start(AlarmSet.class, null);
        alarms(screen, 2);
        AddAlarm add = open(screen, screen.findViewById(R.id.btn_add));
        // 07:00 on day index 5 is saved as weekdays "6".
        pick(add, 7, 5);
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        // Index 2 is the new record after the two that were already there.
        assertEquals("6", server.records("/api/alarmtime").get(2).get("weekdays"));
    }

    @Test
    public void anEditIsRefusedOnlyWhenItRepeatsAnotherAlarm() {
        AlarmSet screen = start(AlarmSet.class, null);
        AddAlarm edit = open(screen, row(alarms(screen, 2), 1).findViewById(R.id.update_img));
        // The edit screen opens with alarm-2's days already filled in.
        assertEquals("周六/周日", text(edit, R.id.tv_week));
        // 07:00 on day index 0 repeats alarm-1, so the edit is refused.
        pick(edit, 7, 0);
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("闹钟设置重复", toast());
        // After the days are changed, the edit no longer repeats alarm-1 and is saved.
        pickWeek(edit, 0, 6);
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals("0700", alarm("alarm-2").get("alarmtime"));
        assertEquals("6", alarm("alarm-2").get("weekdays"));
        // alarm-2 started off, and the saved edit stores it with status 1.
        assertEquals(1L, alarm("alarm-2").get("status"));
    }

    @Test
    public void warningSwitchesLoadAndSaveTogether() {
        AlarmMessage screen = start(AlarmMessage.class, null);
        ToggleButton power = (ToggleButton) screen.findViewById(R.id.on_off);
        ToggleButton bill = (ToggleButton) screen.findViewById(R.id.insufficient_bill);
        // The three switches load from the server; waiting for one that is on shows that the load
        // has arrived.
        waitFor(bill::isChecked);
        assertTrue(((ToggleButton) screen.findViewById(R.id.electric)).isChecked());
        assertFalse(power.isChecked());
        // Turning on only the power switch saves all three, so the two that were loaded as on are
        // sent as 1 again.
        power.performClick();
        waitForToast(screen.getString(R.string.set_success));
        Map<String, Object> saved = server.object("/api/warningmessage");
        assertEquals(1L, saved.get("powerSwitch"));
        assertEquals(1L, saved.get("lowBattery"));
        assertEquals(1L, saved.get("lowBalance"));
    }
}
