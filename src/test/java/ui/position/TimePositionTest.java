/*
 * Checks the timed-positioning screens against the records the server keeps under /api/gpstime.
 * TimePosition lists periods, adds and edits them through AddTimePosition, deletes them, and
 * refuses a sixth one; AddTimePosition validates its form before saving. setUp starts a fresh
 * server and logs in as parent 1 before each test. periods() reads that server's live list, so the
 * UI and the test see each other's changes. save clicks the add button and returns the latest
 * toast, so a validation message can be asserted in one line.
 */
package ui.position;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.deleteTwoAtOnce;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.pickTime;
import static testing.AppTestSupport.pickWeek;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.rows;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.type;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitRows;
import static testing.AppTestSupport.waitText;

import android.view.View;
import android.widget.ListView;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;

/**
 * Timed positioning: the list (delete, at most five) and the add and edit screen with its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TimePositionTest {
    /**
     * Set in setUp before every test; periods() reads through it each time rather than caching a
     * copy.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    /**
     * Returns the server's own list, not a snapshot: the five-entry loop adds to it, and the next
     * load of TimePosition shows those rows.
     */
    private List<Map<String, Object>> periods() {
        return server.records("/api/gpstime");
    }

    /**
     * Gives back whatever toast is latest after the click, so comparisons rely on each click
     * showing a toast of its own.
     */
    private static String save(AddTimePosition screen) {
        screen.findViewById(R.id.btn_add).performClick();
        return toast();
    }

    @Test
    public void listAddEditDeleteAndAtMostFive() {
        TimePosition screen = start(TimePosition.class, null);
        ListView list = list(screen, R.id.listview_position);
        waitRows(list, 1);
        View first = row(list, 0);
        // The single seeded period shows 07:00-18:00 with a 30-minute interval.
        assertEquals("时间段：07:00-18:00(有效)", text(first, R.id.tv_period_of_time));
        assertEquals("时间间隔(分钟):30", text(first, R.id.tv_time_interval));
        // a reload tells the list of the cleared rows at once
        TimePosition.handler.handleMessage(android.os.Message.obtain(TimePosition.handler, 121));
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitRows(list, 1);

        screen.findViewById(R.id.btn_add).performClick();
        AddTimePosition add = start(AddTimePosition.class, started(screen));
        // 08:00 to 09:30 every 20 minutes on the two days shown as 周一/周三, with the radio_ban_all
        // choice.
        pickTime(add, R.id.ll_start_time, 8, 0);
        pickTime(add, R.id.ll_end_time, 9, 30);
        type(add, R.id.interval_edit, "20");
        pickWeek(add, 2, 0);
        assertEquals("周一/周三", text(add, R.id.tv_week));
        add.findViewById(R.id.radio_ban_all).performClick();
        save(add);
        // The save completes asynchronously, so the test waits until both the server and the list
        // hold two periods.
        waitFor(() -> periods().size() == 2 && rows(list) == 2);
        Map<String, Object> added = periods().get(1);
        // The record keeps times as HHmm without the colon and weekdays as slash-joined day
        // numbers (Monday and Wednesday give "1/3"); the interval is numeric and status is 0 after
        // ban-all.
        assertEquals(Arrays.asList("0800", "0930", "1/3", 20, 0), Arrays.asList(added.get("starttime"), added.get("endtime"),
                added.get("weekdays"), ((Number) added.get("intervals")).intValue(), ((Number) added.get("status")).intValue()));

        // Row 0 is the seeded period; changing only its interval to 45 keeps its weekdays
        // "1/2/3/4/5" and adds no row.
        clickRow(list, 0);
        AddTimePosition edit = start(AddTimePosition.class, started(screen));
        assertEquals("07:00", text(edit, R.id.tv_start_time));
        type(edit, R.id.interval_edit, "45");
        save(edit);
        waitText(list, 0, R.id.tv_time_interval, "时间间隔(分钟):45");
        assertEquals(2, rows(list));
        assertEquals("1/2/3/4/5", periods().get(0).get("weekdays"));

        // Both remaining periods are deleted in one go, leaving the server list empty.
        deleteTwoAtOnce(list, R.id.next_img);
        assertEquals(0, periods().size());

        // Five copies of the added record with distinct uuids fill the list to the limit; a newly
        // started TimePosition loads all five.
        for (int i = 0; i < 5; i++) {
            Map<String, Object> more = new HashMap<>(added);
            more.put("uuid", "gpstime-extra-" + i);
            periods().add(more);
        }
        TimePosition full = start(TimePosition.class, null);
        waitRows(list(full, R.id.listview_position), 5);
        // With five rows the add button only shows the limit message and starts nothing.
        full.findViewById(R.id.btn_add).performClick();
        assertEquals(full.getString(R.string.most_five_position), toast());
        assertEquals(null, shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void addChecksTimesWeekdaysAndInterval() {
        // Each save returns the first check that fails, in this order: start time, end time,
        // weekdays, start after end, start equal to end, interval range.
        AddTimePosition add = start(AddTimePosition.class, null);
        assertEquals("请选择开始时间", save(add));
        pickTime(add, R.id.ll_start_time, 10, 0);
        assertEquals("请选择结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 9, 0);
        // 10:00 to 09:00 is reported as missing weekdays first, which shows the weekday check
        // comes before the time-order check.
        assertEquals("请选择重复日期", save(add));
        pickWeek(add, 1);
        assertEquals("开始时间不能大于结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 10, 0);
        assertEquals("开始时间不能等于结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 10, 1);
        // Empty, 0 and 251 all give the range message, and 250 is accepted as the top value.
        for (String minutes : new String[]{"", "0", "251"}) {
            type(add, R.id.interval_edit, minutes);
            assertEquals("时间间隔不能小于1分钟或大于250分钟", save(add));
        }
        // No refused attempt reaches the server, so only the seeded period is there.
        assertEquals(1, periods().size());
        type(add, R.id.interval_edit, "250");
        save(add);
        // The screen finishes after a successful save; only then are the second record and the
        // success toast checked.
        waitFor(add::isFinishing);
        assertEquals(2, periods().size());
        assertEquals(add.getString(R.string.save_success), toast());
    }
}
