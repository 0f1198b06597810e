package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.waitFor;
import static ui.set.Screens.confirm;
import static ui.set.Screens.login;
import static ui.set.Screens.pickTime;
import static ui.set.Screens.pickWeek;
import static ui.set.Screens.row;
import static ui.set.Screens.rowText;
import static ui.set.Screens.rows;
import static ui.set.Screens.waitForFinish;
import static ui.set.Screens.waitForToast;

import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

/** Watch alarm clocks (AlarmSet, AddAlarm) and the warning notifications (AlarmMessage). */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        login(PARENT, 1);
    }

    private AlarmSet alarms(final int count) {
        final AlarmSet screen = start(AlarmSet.class, null);
        waitFor(() -> rows(screen, R.id.listview) == count);
        return screen;
    }

    private Map<String, Object> alarm(String uuid) {
        for (Map<String, Object> r : server.records("/api/alarmtime")) {
            if (uuid.equals(r.get("uuid"))) {
                return r;
            }
        }
        return null;
    }

    private static AddAlarm open(AlarmSet list, View button) {
        button.performClick();
        return start(AddAlarm.class, shadowOf(list).getNextStartedActivity());
    }

    private static void pick(AddAlarm screen, int hour, int... days) {
        screen.findViewById(R.id.ll_clock).performClick();
        pickTime(hour, 0);
        screen.findViewById(R.id.ll_week).performClick();
        pickWeek(screen, days);
    }

    @Test
    public void alarmsAreListedSwitchedAndDeleted() {
        AlarmSet screen = alarms(2);
        assertEquals("07:00(周 一/二/三/四/五)", rowText(row(screen, R.id.listview, 0), R.id.time));
        ToggleButton second = (ToggleButton) row(screen, R.id.listview, 1).findViewById(R.id.toggle_button);
        assertFalse(second.isChecked());
        second.performClick();
        waitForToast("开启");
        assertEquals(1L, alarm("alarm-2").get("status"));
        row(screen, R.id.listview, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        assertEquals(1, rows(screen, R.id.listview));
        assertEquals(null, alarm("alarm-1"));
    }

    @Test
    public void aReusedRowSendsNoSwitchForItsFormerAlarm() throws InterruptedException {
        AlarmSet screen = alarms(2);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        int first = list.getHeaderViewsCount();
        View reused = list.getAdapter().getView(first, null, list);
        list.getAdapter().getView(first + 1, reused, list);
        reused.findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        Thread.sleep(300);
        idle();
        assertEquals(1L, alarm("alarm-1").get("status"));
        assertEquals(1L, alarm("alarm-2").get("status"));
    }

    @Test
    public void anAlarmIsAddedUnlessItRepeatsOneAndAtMostThreeExist() {
        AlarmSet screen = alarms(2);
        AddAlarm add = open(screen, screen.findViewById(R.id.btn_add));
        pick(add, 7, 0);
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("闹钟设置重复", ShadowToast.getTextOfLatestToast());

        // once that alarm is deleted, the same time and day are free
        row(screen, R.id.listview, 0).findViewById(R.id.image_trash).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        add = open(screen, screen.findViewById(R.id.btn_add));
        pick(add, 7, 0);
        add.findViewById(R.id.btn_save).performClick();
        waitForFinish(add);
        Map<String, Object> saved = server.records("/api/alarmtime").get(1);
        assertEquals("0700", saved.get("alarmtime"));
        assertEquals("1", saved.get("weekdays"));

        Map<String, Object> third = new HashMap<>(saved);
        third.put("uuid", "alarm-3");
        server.records("/api/alarmtime").add(third);
        AlarmSet full = alarms(3);
        full.findViewById(R.id.btn_add).performClick();
        assertEquals("最多只能设置3个闹钟", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditIsRefusedOnlyWhenItRepeatsAnotherAlarm() {
        AlarmSet screen = alarms(2);
        AddAlarm edit = open(screen, row(screen, R.id.listview, 1).findViewById(R.id.update_img));
        assertEquals("周六/周日", Screens.text(edit, R.id.tv_week));
        pick(edit, 7, 0);
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("闹钟设置重复", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.ll_week).performClick();
        pickWeek(edit, 0, 6);
        edit.findViewById(R.id.btn_save).performClick();
        waitForFinish(edit);
        assertEquals("0700", alarm("alarm-2").get("alarmtime"));
        assertEquals("6", alarm("alarm-2").get("weekdays"));
        assertEquals(1L, alarm("alarm-2").get("status"));
    }

    @Test
    public void warningSwitchesLoadAndSaveTogether() {
        final AlarmMessage screen = start(AlarmMessage.class, null);
        final ToggleButton power = (ToggleButton) screen.findViewById(R.id.on_off);
        final ToggleButton bill = (ToggleButton) screen.findViewById(R.id.insufficient_bill);
        waitFor(bill::isChecked);
        assertTrue(((ToggleButton) screen.findViewById(R.id.electric)).isChecked());
        assertFalse(power.isChecked());
        power.performClick();
        waitForToast(screen.getString(R.string.set_success));
        Map<String, Object> saved = server.object("/api/warningmessage");
        assertEquals(1L, saved.get("powerSwitch"));
        assertEquals(1L, saved.get("lowBattery"));
        assertEquals(1L, saved.get("lowBalance"));
    }
}
