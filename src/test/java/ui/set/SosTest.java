/*
 * Checks the SOS period list (Sos) and its add and edit screen (AddSosPhone) against the server's
 * /api/sossetting records, with a parent logged in before every test. The helpers start the list
 * and wait for its rows. They then start AddSosPhone with the intent the list itself started, so
 * the editor gets the list's extras, such as the start times used for its overlap check. The tests
 * check row text, the toast that refuses overlapping periods, and the fields saved on the server.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pickTime;
import static testing.AppTestSupport.pickWeek;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.row;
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

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** SOS periods: the list (Sos) and adding or editing one (AddSosPhone). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    /** The SOS list once it shows that many periods. */
    private static Sos sos(int count) {
        // Waiting for the count keeps callers from acting before the server's answer has filled
        // the list.
        Sos screen = start(Sos.class, null);
        waitRows(list(screen, R.id.listview), count);
        return screen;
    }

    private static AddSosPhone addScreen(Sos periods) {
        periods.findViewById(R.id.btn_add).performClick();
        // The click only records an intent; starting AddSosPhone with that intent carries the
        // list's extras into the editor.
        return start(AddSosPhone.class, started(periods));
    }

    private static void times(AddSosPhone screen, int startHour, int endHour) {
        pickTime(screen, R.id.ll_start_time, startHour, 0);
        pickTime(screen, R.id.ll_end_time, endHour, 0);
    }

    @Test
    public void periodsAreListedAndDeleted() {
        // Copying the first record under another user gives two periods with the same times, and
        // the copy leaves the original map unchanged.
        Map<String, Object> other = new HashMap<>(server.records("/api/sossetting").get(0));
        other.put("userUuid", "user-both");
        server.records("/api/sossetting").add(other);
        Sos screen = sos(2);
        View period = row(list(screen, R.id.listview), 0);
        // Both rows are taken before any delete, so the second one is still used after the list
        // has shifted.
        View second = row(list(screen, R.id.listview), 1);
        assertEquals("07:00-18:00", text(period, R.id.tv_period_of_time));
        assertEquals("SOS号码：13800000001", text(period, R.id.tv_phone));
        assertEquals("重复：一/二/三/四/五", text(period, R.id.tv_week));
        period.findViewById(R.id.next_img).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        // a row bound before the list shifted deletes its own period
        second.findViewById(R.id.next_img).performClick();
        confirm();
        waitRows(list(screen, R.id.listview), 0);
        assertEquals(0, server.records("/api/sossetting").size());
        // the deleted period no longer counts in the add screen's overlap check
        screen.findViewById(R.id.btn_add).performClick();
        // startTimeList is the extra the add screen compares new periods with, and it is empty
        // once no period is left.
        assertTrue(started(screen).getStringArrayListExtra("startTimeList").isEmpty());
    }

    @Test
    public void aPeriodIsAddedForAGuardianUnlessItOverlapsAnotherOnAChosenDay() {
        AddSosPhone screen = addScreen(sos(1));
        // 09:00-10:00 on day 0 falls inside the existing 07:00-18:00 period on one of its days, so
        // the add is refused by toast.
        times(screen, 9, 10);
        pickWeek(screen, 0);
        screen.findViewById(R.id.btn_add).performClick();
        assertEquals("不能选择重复的时间段", toast());

        // pickWeek toggles, so day 0 goes off again and day 5 comes on. Only day 5 is left, which
        // is saved below as "6".
        pickWeek(screen, 0, 5);
        // The interval field is clicked again until a popup window exists, since it may not open
        // on the first try.
        waitFor(() -> {
            screen.findViewById(R.id.interval_layout).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ((ListView) popup().findViewById(R.id.downOptionLv)).performItemClick(null, 1, 1);
        assertEquals("李娜", text(screen, R.id.interval_edit));
        screen.findViewById(R.id.btn_add).performClick();
        // The editor finishing marks the save as done, and the new record is appended after the
        // first.
        waitFor(screen::isFinishing);
        List<Map<String, Object>> saved = server.records("/api/sossetting");
        assertEquals(2, saved.size());
        assertEquals("user-both", saved.get(1).get("userUuid"));
        assertEquals("0900", saved.get(1).get("sosStarttime"));
        assertEquals("6", saved.get(1).get("sosWeekdays"));

        // the new period is the list's second entry; a period overlapping it is refused too
        AddSosPhone again = addScreen(sos(2));
        // 08:00-11:00 on day 5 covers the new 09:00-10:00 period on that day, so this one is
        // refused too.
        times(again, 8, 11);
        pickWeek(again, 5);
        again.findViewById(R.id.btn_add).performClick();
        assertEquals("不能选择重复的时间段", toast());
        // Letting pending work run shows that no request added a record after the refusal.
        idle();
        assertEquals(2, server.records("/api/sossetting").size());
    }

    @Test
    public void anEditKeepsItsDaysAndIsNotComparedWithItself() {
        Sos periods = sos(1);
        row(list(periods, R.id.listview), 0).findViewById(R.id.change_img).performClick();
        AddSosPhone screen = start(AddSosPhone.class, started(periods));
        // In edit mode the button label changes, and the week line shows the period's saved days.
        assertEquals("修改", text(screen, R.id.btn_add));
        assertEquals("周一/周二/周三/周四/周五", text(screen, R.id.tv_week));
        // Only the end moves, to 19:30. The unchanged start and days would overlap the period
        // itself if the editor compared it with its own record.
        pickTime(screen, R.id.ll_end_time, 19, 30);
        screen.findViewById(R.id.btn_add).performClick();
        waitFor(screen::isFinishing);
        Map<String, Object> saved = server.records("/api/sossetting").get(0);
        assertEquals("0700", saved.get("sosStarttime"));
        assertEquals("1930", saved.get("sosEndtime"));
        assertEquals("1/2/3/4/5", saved.get("sosWeekdays"));
    }
}
