package ui.position;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StandInServer;
import ui.set.PickWeekDialogActivity;

/**
 * Timed positioning: the list (delete, at most five) and the add and edit screen with its checks.
 */
@RunWith(RobolectricTestRunner.class)
public class TimePositionTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = server();
        loginAs(PARENT, 1);
    }

    private List<Map<String, Object>> periods() {
        return server.records("/api/gpstime");
    }

    private static ListView rows(TimePosition screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.listview_position)).getRefreshableView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void pickTime(AddTimePosition screen, int row, int hour, int minute) {
        screen.findViewById(row).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickWeek(AddTimePosition screen, String... days) {
        screen.findViewById(R.id.ll_week).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(PickWeekDialogActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("listWeek", new ArrayList<>(Arrays.asList(days))));
    }

    private static void interval(AddTimePosition screen, String minutes) {
        ((EditText) screen.findViewById(R.id.interval_edit)).setText(minutes);
    }

    private static String save(AddTimePosition screen) {
        screen.findViewById(R.id.btn_add).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listAddEditDeleteAndAtMostFive() {
        final TimePosition list = start(TimePosition.class, null);
        shadowOf(list).clearNextStartedActivities();
        waitFor(() -> rows(list).getAdapter() != null && rows(list).getAdapter().getCount() == 2);
        View first = rows(list).getAdapter().getView(1, null, rows(list));
        assertEquals("时间段：07:00-18:00(有效)", text(first, R.id.tv_period_of_time));
        assertEquals("时间间隔(分钟):30", text(first, R.id.tv_time_interval));

        list.findViewById(R.id.btn_add).performClick();
        AddTimePosition add = start(AddTimePosition.class, shadowOf(list).getNextStartedActivity());
        pickTime(add, R.id.ll_start_time, 8, 0);
        pickTime(add, R.id.ll_end_time, 9, 30);
        interval(add, "20");
        pickWeek(add, "3", "1");
        assertEquals("周一/周三", text(add.getWindow().getDecorView(), R.id.tv_week));
        add.findViewById(R.id.radio_ban_all).performClick();
        save(add);
        waitFor(() -> periods().size() == 2 && rows(list).getAdapter().getCount() == 3);
        Map<String, Object> added = periods().get(1);
        assertEquals(Arrays.asList("0800", "0930", "1/3", 20, 0), Arrays.asList(added.get("starttime"), added.get("endtime"),
                added.get("weekdays"), ((Number) added.get("intervals")).intValue(), ((Number) added.get("status")).intValue()));

        rows(list).performItemClick(null, 1, 1);
        AddTimePosition edit = start(AddTimePosition.class, shadowOf(list).getNextStartedActivity());
        assertEquals("07:00", text(edit.getWindow().getDecorView(), R.id.tv_start_time));
        interval(edit, "45");
        save(edit);
        waitFor(() -> rows(list).getAdapter().getCount() == 3
                && text(rows(list).getAdapter().getView(1, null, rows(list)), R.id.tv_time_interval).equals("时间间隔(分钟):45"));
        assertEquals("1/2/3/4/5", periods().get(0).get("weekdays"));

        rows(list).getAdapter().getView(2, null, rows(list)).findViewById(R.id.next_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> periods().size() == 1 && rows(list).getAdapter().getCount() == 2);

        for (int i = 0; i < 4; i++) {
            Map<String, Object> more = new HashMap<>(periods().get(0));
            more.put("uuid", "gpstime-extra-" + i);
            periods().add(more);
        }
        final TimePosition full = start(TimePosition.class, null);
        shadowOf(full).clearNextStartedActivities();
        waitFor(() -> rows(full).getAdapter() != null && rows(full).getAdapter().getCount() == 6);
        full.findViewById(R.id.btn_add).performClick();
        assertEquals(full.getString(R.string.most_five_position), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void addChecksTimesWeekdaysAndInterval() {
        AddTimePosition add = start(AddTimePosition.class, null);
        assertEquals("请选择开始时间", save(add));
        pickTime(add, R.id.ll_start_time, 10, 0);
        assertEquals("请选择结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 9, 0);
        assertEquals("请选择重复日期", save(add));
        pickWeek(add, "2");
        assertEquals("开始时间不能大于结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 10, 0);
        assertEquals("开始时间不能等于结束时间", save(add));
        pickTime(add, R.id.ll_end_time, 10, 1);
        for (String minutes : new String[]{"", "0", "251"}) {
            interval(add, minutes);
            assertEquals("时间间隔不能小于1分钟或大于250分钟", save(add));
        }
        assertEquals(1, periods().size());
        interval(add, "250");
        save(add);
        waitFor(add::isFinishing);
        assertEquals(2, periods().size());
        assertTrue(add.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
