/*
 * Tests the sleep period list and its add and edit screen under Robolectric, logged in as PARENT.
 * Each test drives the screens through clicks and pickers, then reads back what the server stored
 * under "/api/sleeptime". The helper periods() waits until the list shows a given number of rows.
 * The helper period() finds one stored record by uuid, so the checks cover what the server kept
 * and not only what the screen draws. The tests cover switching and deleting periods, including
 * through rows bound before the list changed and through a recycled row view. They also cover the
 * start-before-end rule, the cap of five periods, and an edit that keeps the fields the user did
 * not touch.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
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
import java.util.List;
import java.util.Map;

import server.StandInServer;

/** Sleep periods of the watch: the list (DormancyTime) and adding or editing one (AddDormancyTimeActivity). */
@RunWith(RobolectricTestRunner.class)
public class DormancyTimeTest {

    /**
     * Assigned again in setUp before each test, so each test reads the records of the server it
     * set up itself.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        // Runs before every test, so each screen starts with PARENT logged in.
        loginAs(PARENT, 1);
    }

    /** The period list once it shows that many periods. */
    private static ListView periods(DormancyTime screen, int count) {
        ListView list = list(screen, R.id.listview);
        // Waiting here means callers get rows already bound to loaded periods, so row(list, i)
        // indexes real data.
        waitRows(list, count);
        return list;
    }

    private Map<String, Object> period(String uuid) {
        // Gives null when no record carries that uuid, which the deletion checks depend on.
        return record(server.records("/api/sleeptime"), "uuid", uuid);
    }

    @Test
    public void periodsAreListedSwitchedAndDeleted() {
        DormancyTime screen = start(DormancyTime.class, null);
        ListView list = periods(screen, 2);
        // The row shows start and end joined by a dash, followed by the days in parentheses.
        assertEquals("21:30-23:59(周一/二/三/四/五/六/日)", text(row(list, 0), R.id.time_text));
        // The view for the second period is kept so it can be used again after the first period is
        // deleted.
        View second = row(list, 1);
        second.findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        assertEquals(1L, period("sleep-2").get("status"));
        // The start time stays "1200", so switching sent the period's other fields unchanged.
        assertEquals("1200", period("sleep-2").get("starttime"));
        // a rebuilt row shows the status the server took
        assertTrue(((ToggleButton) row(list, 1).findViewById(R.id.toggle_button)).isChecked());
        row(list, 0).findViewById(R.id.image_delete).performClick();
        confirm();
        waitForToast(screen.getString(R.string.delete_success));
        assertEquals(null, period("sleep-1"));
        // a row bound before the list shifted deletes its own period
        second.findViewById(R.id.image_delete).performClick();
        confirm();
        waitRows(list, 0);
        assertEquals(0, server.records("/api/sleeptime").size());
    }

    @Test
    public void aReusedRowSendsNoSwitchForItsFormerPeriod() throws InterruptedException {
        ListView list = periods(start(DormancyTime.class, null), 2);
        // Adapter positions count header views, so the first period sits at getHeaderViewsCount().
        int first = list.getHeaderViewsCount();
        // The view is first built for the first period and then handed back as convertView for the
        // second one. This is how ListView recycles rows.
        View reused = list.getAdapter().getView(first, null, list);
        list.getAdapter().getView(first + 1, reused, list);
        reused.findViewById(R.id.toggle_button).performClick();
        waitForToast("开启");
        // Waiting and then idling lets any late request from the view's former binding reach the
        // server before the check.
        Thread.sleep(300);
        idle();
        // sleep-1 was already on, so a stray switch request for it would have turned it off.
        assertEquals(1L, period("sleep-1").get("status"));
        assertEquals(1L, period("sleep-2").get("status"));
    }

    @Test
    public void aPeriodIsAddedWithinOneDayAndAtMostFiveExist() {
        DormancyTime screen = start(DormancyTime.class, null);
        periods(screen, 2);
        screen.findViewById(R.id.btn_add).performClick();
        AddDormancyTimeActivity add = start(AddDormancyTimeActivity.class, started(screen));
        pickTime(add, R.id.layout_start_time, 8, 0);
        // An end of 7:00 before a start of 8:00 must be refused with a toast, and nothing may be
        // saved.
        pickTime(add, R.id.ll_end_time, 7, 0);
        // Index 5 is stored as weekday "6", so the picker's zero-based positions are saved
        // one-based.
        pickWeek(add, 5);
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("开始时间不能大于结束时间", toast());
        pickTime(add, R.id.ll_end_time, 9, 30);
        add.findViewById(R.id.btn_add).performClick();
        waitFor(add::isFinishing);
        List<Map<String, Object>> saved = server.records("/api/sleeptime");
        assertEquals(3, saved.size());
        // Times are stored as four digits without a colon. For example, 8:00 becomes "0800" and
        // 9:30 becomes "0930".
        assertEquals("0800", saved.get(2).get("starttime"));
        assertEquals("0930", saved.get(2).get("endtime"));
        assertEquals("6", saved.get(2).get("weekdays"));

        // Three copies with new uuids are written straight into the server's records, which brings
        // the total to five.
        for (int i = 0; i < 3; i++) {
            Map<String, Object> more = new HashMap<>(saved.get(2));
            more.put("uuid", "sleep-more-" + i);
            saved.add(more);
        }
        // A new screen loads the five periods, which the cap check needs.
        DormancyTime full = start(DormancyTime.class, null);
        periods(full, 5);
        full.findViewById(R.id.btn_add).performClick();
        // With five periods already saved, the add button only shows the limit toast.
        assertEquals("最大添加数为5个", toast());
    }

    @Test
    public void anEditKeepsTheStatusAndTheDays() {
        DormancyTime screen = start(DormancyTime.class, null);
        row(periods(screen, 2), 1).findViewById(R.id.update_img).performClick();
        AddDormancyTimeActivity edit = start(AddDormancyTimeActivity.class, started(screen));
        assertEquals("12:00", text(edit, R.id.tv_start_time));
        pickTime(edit, R.id.ll_end_time, 14, 0);
        // Only the end time was changed before saving.
        edit.findViewById(R.id.btn_add).performClick();
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.edit_success), toast());
        assertEquals("1400", period("sleep-2").get("endtime"));
        // The days and the off status are kept from the stored period, not reset by the edit.
        assertEquals("1/2/3/4/5", period("sleep-2").get("weekdays"));
        assertEquals(0L, period("sleep-2").get("status"));
    }
}
