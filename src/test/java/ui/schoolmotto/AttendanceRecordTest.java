package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.schoolmotto.SchoolRecords.click;
import static ui.schoolmotto.SchoolRecords.openMenu;
import static ui.schoolmotto.SchoolRecords.row;
import static ui.schoolmotto.SchoolRecords.text;
import static ui.schoolmotto.SchoolRecords.waitRows;
import static ui.schoolmotto.SchoolRecords.waitText;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;
import com.jkt.common.widget.LoadingProgressDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.Callable;

import testing.AppTestSupport;
import util.FunctionUtil;

/**
 * Attendance records: the parent's days, a teacher's class on a day with its filters, the school's
 * classes on a day, and the calendar that picks the day.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordTest {

    @Test
    public void parentSeesDaysWithClockEventsAndArrivalRank() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.PARENT, 1);
        ClockRecord screen = openMenu("考勤记录", ClockRecord.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_clock_record);
        waitRows(list, 2);
        assertEquals("张小明", textOf(screen.findViewById(R.id.tv_name)));
        assertEquals("三年级一班", textOf(screen.findViewById(R.id.tv_class_name)));

        View today = row(list, 0);
        assertEquals(FunctionUtil.formatDate2(day(0, "yyyyMMdd")), textOf(today.findViewById(R.id.tv_data)));
        FrameLayout line = (FrameLayout) today.findViewById(R.id.framelayoutline);
        assertEquals(3, line.getChildCount());
        View in = line.getChildAt(1);
        assertEquals("南门(进)", textOf(in.findViewById(R.id.tv_record)));
        assertEquals("南门(出)", textOf(line.getChildAt(2).findViewById(R.id.tv_record)));
        assertEquals(View.INVISIBLE, in.findViewById(R.id.tv_time).getVisibility());
        in.findViewById(R.id.imagecircle).performClick();
        assertEquals(View.VISIBLE, in.findViewById(R.id.tv_time).getVisibility());

        PopupWindow rank = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("您的孩子是全班第1个到校的！", textOf(rank.getContentView().findViewById(R.id.jifen)));
    }

    @Test
    public void teacherFiltersTheClassAndPicksAnotherDay() throws Exception {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        TeacherClockRecord screen = openMenu("考勤记录", TeacherClockRecord.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_clock_record);
        waitRows(list, 5);
        assertEquals("2", textOf(screen.findViewById(R.id.tv_absent)));
        assertEquals("1", textOf(screen.findViewById(R.id.tv_late)));
        assertEquals("1", textOf(screen.findViewById(R.id.tv_leave_early)));
        PopupWindow points = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("查看考勤记录，恭喜您获得2积分！", textOf(points.getContentView().findViewById(R.id.jifen)));

        screen.findViewById(R.id.ll_late).performClick();
        waitRows(list, 1);
        assertEquals("李小红", text(list, 0, R.id.tv_name));
        screen.findViewById(R.id.ll_absent).performClick();
        waitRows(list, 2);
        assertEquals("赵小丽", text(list, 0, R.id.tv_name));

        screen.findViewById(R.id.image_right).performClick();
        pickDay(screen, 1, -1);
        waitText((TextView) screen.findViewById(R.id.tv_absent), "1");
        waitRows(list, 1);
        assertEquals("周小芳", text(list, 0, R.id.tv_name));
        assertEquals("0", textOf(screen.findViewById(R.id.tv_late)));
        assertEquals(day(-1, "MM") + "月", textOf(screen.findViewById(R.id.tv_month)));
        assertEquals(day(-1, "dd"), textOf(screen.findViewById(R.id.tv_day)));
    }

    @Test
    public void schoolSeesClassTotalsOfAPickedDayAndOpensOneClass() throws Exception {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        SchoolClockRecord screen = openMenu("考勤记录", SchoolClockRecord.class);
        PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.listview_school_record);
        waitRows(list, 3);
        assertEquals("3", textOf(screen.findViewById(R.id.tv_absent)));
        assertEquals("1", textOf(screen.findViewById(R.id.tv_late)));
        assertEquals("四年级一班", text(list, 2, R.id.tv_class_name));
        assertEquals("1", text(list, 2, R.id.tv_absent_count));

        screen.findViewById(R.id.image_right).performClick();
        pickDay(screen, 2, -1);
        waitText((TextView) screen.findViewById(R.id.tv_absent), "1");
        assertEquals("0", textOf(screen.findViewById(R.id.tv_late)));
        assertEquals("0", text(list, 2, R.id.tv_absent_count));
        // the picked day is shown (and sent) padded, as yyyyMMdd
        assertEquals(day(-1, "MM") + "月", textOf(screen.findViewById(R.id.tv_month)));
        assertEquals(day(-1, "dd"), textOf(screen.findViewById(R.id.tv_day)));

        click(list, 0);
        TeacherClockRecord oneClass = SchoolRecords.next(screen, TeacherClockRecord.class);
        assertEquals("class-1", oneClass.getIntent().getStringExtra("classUuid"));
        waitRows((PullToRefreshListView) oneClass.findViewById(R.id.listview_clock_record), 5);
        assertEquals("2", textOf(oneClass.findViewById(R.id.tv_absent)));
    }

    @Test
    public void failedLoadClosesTheLoadingDialog() {
        AppTestSupport.server();
        TeacherClockRecord screen = AppTestSupport.start(TeacherClockRecord.class, null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请先登录".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /** Picks a day (offset from today) in the CalendarActivity the screen asked for with that request code. */
    private static void pickDay(Activity screen, int requestCode, int offset) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CalendarActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(requestCode, asked.requestCode);
        CalendarActivity calendar = AppTestSupport.start(CalendarActivity.class, asked.intent);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        // the calendar's own tap handling (a day view's click calls it)
        Method tap = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        tap.setAccessible(true);
        tap.invoke(calendar.findViewById(R.id.calendarView), CalendarDay.from(day), true);
        assertTrue(calendar.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
    }

    private static String day(int offset, String pattern) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat(pattern).format(day.getTime());
    }

    private static String textOf(View view) {
        return ((TextView) view).getText().toString();
    }
}
