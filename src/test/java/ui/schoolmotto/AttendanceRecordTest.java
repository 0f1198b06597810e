/*
 * Tests attendance records for each role: ClockRecord for a parent, TeacherClockRecord for a
 * teacher's class, SchoolClockRecord for the school, and CalendarActivity for choosing the day.
 * Screens come from the SchoolMatto menu. They are started either through openMenu or through
 * opened, whose ActivityController lets a test pause, stop and destroy a screen so its popup timer
 * ends. pickDay answers a screen's calendar request and hands the result back. Other tests cover a
 * load refused without login, a day without clock times, and refused loads during paging or after
 * a picked day returns.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.clickRow;
import static testing.AppTestSupport.day;
import static testing.AppTestSupport.giveBack;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.inStep;
import static testing.AppTestSupport.list;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.popup;
import static testing.AppTestSupport.pull;
import static testing.AppTestSupport.record;
import static testing.AppTestSupport.refused;
import static testing.AppTestSupport.refusedPagesAskedAgain;
import static testing.AppTestSupport.row;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.startedForResult;
import static testing.AppTestSupport.tapMenu;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.today;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;
import static testing.AppTestSupport.waitRows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.LoadingProgressDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import server.StandInServer;

import util.FunctionUtil;

/**
 * Attendance records: the parent's days, a teacher's class on a day with its filters, the school's
 * classes on a day, and the calendar that picks the day.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordTest {

    @Test
    public void parentSeesDaysWithClockEventsAndArrivalRank() throws Exception {
        server();
        loginAs(PARENT, 1);
        // The controller is kept so the screen can be torn down at the end.
        ActivityController<ClockRecord> opened = opened(ClockRecord.class);
        ClockRecord screen = opened.get();
        ListView list = list(screen, R.id.listview_clock_record);
        waitRows(list, 2);
        assertEquals("张小明", text(screen, R.id.tv_name));
        assertEquals("三年级一班", text(screen, R.id.tv_class_name));

        View today = row(list, 0);
        assertEquals(FunctionUtil.formatDate2(day(0, "yyyyMMdd")), text(today, R.id.tv_data));
        // The timeline holds one base child plus one per clock event, so three children mean two
        // events, in then out; a day without times keeps only the base child.
        FrameLayout line = (FrameLayout) today.findViewById(R.id.framelayoutline);
        assertEquals(3, line.getChildCount());
        View in = line.getChildAt(1);
        assertEquals("南门(进)", text(in, R.id.tv_record));
        assertEquals("南门(出)", text(line.getChildAt(2), R.id.tv_record));
        // An event's time stays invisible until its circle is tapped.
        assertEquals(View.INVISIBLE, in.findViewById(R.id.tv_time).getVisibility());
        in.findViewById(R.id.imagecircle).performClick();
        assertEquals(View.VISIBLE, in.findViewById(R.id.tv_time).getVisibility());

        // The arrival-rank popup says the child was first in class.
        assertEquals("您的孩子是全班第1个到校的！", text(popup(), R.id.jifen));
        // leaving the screen cancels the popup's timer: nothing touches it after the screen is gone
        PopupWindow rank = shadowOf(screen.getApplication()).getLatestPopupWindow();
        // After destroy the test sleeps 3.2 s of real time and runs pending looper work; the popup
        // still showing means no timer task reached it after the screen was gone.
        opened.pause().stop().destroy();
        Thread.sleep(3200);
        idle();
        assertTrue(rank.isShowing());
    }

    @Test
    public void teacherFiltersTheClassAndPicksAnotherDay() throws Exception {
        server();
        loginAs(TEACHER, 2);
        TeacherClockRecord screen = openMenu("考勤记录", TeacherClockRecord.class);
        ListView list = list(screen, R.id.listview_clock_record);
        // Five children load, with 2 absent, 1 late and 1 early leave; viewing the records earns 2
        // points.
        waitRows(list, 5);
        assertEquals("2", text(screen, R.id.tv_absent));
        assertEquals("1", text(screen, R.id.tv_late));
        assertEquals("1", text(screen, R.id.tv_leave_early));
        assertEquals("查看考勤记录，恭喜您获得2积分！", text(popup(), R.id.jifen));

        // Tapping a count filters the list: one late child, then two absent.
        screen.findViewById(R.id.ll_late).performClick();
        waitRows(list, 1);
        assertEquals("李小红", text(row(list, 0), R.id.tv_name));
        screen.findViewById(R.id.ll_absent).performClick();
        waitRows(list, 2);
        assertEquals("赵小丽", text(row(list, 0), R.id.tv_name));

        screen.findViewById(R.id.image_right).performClick();
        // The teacher's calendar request uses code 1; yesterday reloads the counts and the month
        // and day header.
        pickDay(screen, 1, -1);
        waitFor(() -> "1".equals(text(screen, R.id.tv_absent)));
        waitRows(list, 1);
        assertEquals("周小芳", text(row(list, 0), R.id.tv_name));
        assertEquals("0", text(screen, R.id.tv_late));
        // The month shows as two digits followed by 月, and the day as two digits.
        assertEquals(day(-1, "MM") + "月", text(screen, R.id.tv_month));
        assertEquals(day(-1, "dd"), text(screen, R.id.tv_day));
    }

    @Test
    public void schoolSeesClassTotalsOfAPickedDayAndOpensOneClass() throws Exception {
        server();
        loginAs(SCHOOL, 3);
        SchoolClockRecord screen = openMenu("考勤记录", SchoolClockRecord.class);
        ListView list = list(screen, R.id.listview_school_record);
        // Three classes load; the third, 四年级一班, has one absence today.
        waitRows(list, 3);
        assertEquals("3", text(screen, R.id.tv_absent));
        assertEquals("1", text(screen, R.id.tv_late));
        assertEquals("四年级一班", text(row(list, 2), R.id.tv_class_name));
        assertEquals("1", text(row(list, 2), R.id.tv_absent_count));

        screen.findViewById(R.id.image_right).performClick();
        // The school screen asks the calendar with request code 2.
        pickDay(screen, 2, -1);
        waitFor(() -> "1".equals(text(screen, R.id.tv_absent)));
        assertEquals("0", text(screen, R.id.tv_late));
        assertEquals("0", text(row(list, 2), R.id.tv_absent_count));
        // the picked day is shown (and sent) padded, as yyyyMMdd
        assertEquals(day(-1, "MM") + "月", text(screen, R.id.tv_month));
        assertEquals(day(-1, "dd"), text(screen, R.id.tv_day));

        clickRow(list, 0);
        // Opening a class passes its classUuid, and TeacherClockRecord then shows that class's
        // five children.
        TeacherClockRecord oneClass = start(TeacherClockRecord.class, started(screen));
        assertEquals("class-1", oneClass.getIntent().getStringExtra("classUuid"));
        waitRows(list(oneClass, R.id.listview_clock_record), 5);
        assertEquals("2", text(oneClass, R.id.tv_absent));
    }

    @Test
    public void failedLoadClosesTheLoadingDialog() {
        server();
        // No loginAs here, so the load is refused with the login toast; the loading dialog shown
        // at start must close, and the screen stays open.
        TeacherClockRecord screen = start(TeacherClockRecord.class, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog);
        waitForToast("请先登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        // a pull that fails too leaves the refreshing state, so the next pull is taken
        PullToRefreshListView pull = screen.findViewById(R.id.listview_clock_record);
        pull(pull.getRefreshableView(), false);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        View indicator = ((ViewGroup) pull.getRefreshableView().getAdapter().getView(0, null, null)).getChildAt(0);
        assertEquals(View.GONE, indicator.getVisibility());
    }

    @Test
    public void aDayWithoutClockTimesShowsNoDots() {
        StandInServer server = server();
        // Removing "times" from record clock-1-0 leaves that day's timeline with only its base
        // child, while the teacher's class list still shows its first child.
        record(server.records("/api/childclock"), "uuid", "clock-1-0").remove("times");
        loginAs(PARENT, 1);
        ActivityController<ClockRecord> days = opened(ClockRecord.class);
        ListView list = list(days.get(), R.id.listview_clock_record);
        waitRows(list, 2);
        assertEquals(1, ((FrameLayout) row(list, 0).findViewById(R.id.framelayoutline)).getChildCount());
        days.pause().stop().destroy();
        // The parent screen is destroyed before the next login, so its popup timer cannot run into
        // the teacher's screen.
        loginAs(TEACHER, 2);
        ActivityController<TeacherClockRecord> children = opened(TeacherClockRecord.class);
        ListView classList = list(children.get(), R.id.listview_clock_record);
        waitRows(classList, 5);
        assertEquals("张小明", text(row(classList, 0), R.id.tv_name));
        children.pause().stop().destroy();
    }

    /** The attendance screen from the menu; destroyed by the test, so its popup timer ends with it. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> cls) {
        // tapMenu on a started SchoolMatto yields the intent for that menu entry; setup() creates,
        // starts and resumes the screen, and the controller is returned instead of the activity.
        return Robolectric.buildActivity(cls, tapMenu(start(SchoolMatto.class, null), "考勤记录")).setup();
    }

    @Test
    public void refusedLoadsKeepListsInStepAndPagesToAskAgain() throws Exception {
        StandInServer server = server();
        // Six copies of the first child, each with its own uuid, grow the class so the list needs
        // more than one page of the size given below.
        for (int i = 0; i < 6; i++) {
            Map<String, Object> child = new HashMap<>(server.records("/api/class/child").get(0));
            child.put("uuid", "child-extra" + i);
            server.records("/api/class/child").add(child);
        }
        loginAs(TEACHER, 2);
        ActivityController<TeacherClockRecord> screen = opened(TeacherClockRecord.class);
        refusedPagesAskedAgain(list(screen.get(), R.id.listview_clock_record), 10);
        screen.pause().stop().destroy();

        // Nine copies of clock-1-0 give the parent more days than one page holds.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> day = new HashMap<>(record(server.records("/api/childclock"), "uuid", "clock-1-0"));
            day.put("uuid", "clock-extra" + i);
            server.records("/api/childclock").add(day);
        }
        loginAs(PARENT, 1);
        ActivityController<ClockRecord> days = opened(ClockRecord.class);
        refusedPagesAskedAgain(list(days.get(), R.id.listview_clock_record), 10);
        days.pause().stop().destroy();

        loginAs(SCHOOL, 3);
        SchoolClockRecord school = openMenu("考勤记录", SchoolClockRecord.class);
        ListView classes = list(school, R.id.listview_school_record);
        waitRows(classes, 3);
        school.findViewById(R.id.image_right).performClick();
        Intent asked = startedForResult(school).intent;
        // Yesterday is given as unpadded year, month and day strings; refused delivers the result
        // while the server refuses, and inStep checks the list still agrees with its adapter.
        Intent picked = new Intent().putExtra("year", day(-1, "yyyy")).putExtra("month", day(-1, "M")).putExtra("day", day(-1, "d"));
        refused(() -> {
            shadowOf(school).receiveResult(asked, Activity.RESULT_OK, picked);
            inStep(classes);
        });
    }

    /** Picks a day (offset from today) in the CalendarActivity the screen asked for with that request code. */
    private static void pickDay(Activity screen, int requestCode, int offset) throws Exception {
        // The latest for-result start must be this calendar request, with the expected code.
        ShadowActivity.IntentForResult asked = startedForResult(screen);
        assertEquals(requestCode, asked.requestCode);
        CalendarActivity calendar = start(CalendarActivity.class, asked.intent);
        // the calendar's own tap handling (a day view's click calls it)
        Method tap = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        tap.setAccessible(true);
        tap.invoke(calendar.findViewById(R.id.calendarView), CalendarDay.from(today(offset)), true);
        assertTrue(calendar.isFinishing());
        giveBack(screen, asked.intent, calendar);
    }
}
