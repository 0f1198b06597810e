/*
 * Tests the attendance statistics forms, LookStatistical for a class and LookSchoolStatistical for
 * the school, and the StatisticalResult screen they open. pick fills a date field through the
 * DatePickerDialog. submit writes date text straight into both fields and taps submit, and result
 * starts the screen the form launched. Checks cover absence, late and early-leave counts, the
 * range caption, the pie chart entries, and refused dates.
 */
package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.SCHOOL;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.day;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.openMenu;
import static testing.AppTestSupport.pickDate;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.toast;
import static testing.AppTestSupport.today;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.TextView;

import com.evderen.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Attendance statistics of a class or of the school over a date range, as counts and a pie chart.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {

    @Test
    public void classCountsOverARangeShowAsPieChart() {
        server();
        loginAs(TEACHER, 2);
        LookStatistical form = openMenu("考勤统计", LookStatistical.class);
        // The range runs from yesterday to today, and each field is checked as yyyy-MM-dd after
        // picking.
        pick(form, R.id.tv_start_data, -1);
        pick(form, R.id.tv_end_data, 0);
        form.findViewById(R.id.btn_submit).performClick();

        // two school days in class 1: 2 + 1 absences, 1 late arrival, 1 early leave
        StatisticalResult result = result(form);
        assertEquals("3", text(result, R.id.tv_absenceCount));
        assertEquals("1", text(result, R.id.tv_lateCount));
        assertEquals("1", text(result, R.id.tv_earlyLeaveCount));
        assertEquals(day(-1, "yyyy-MM-dd") + " 至 " + day(0, "yyyy-MM-dd"), text(result, R.id.tv_time));
        assertEquals("三年级一班", text(result, R.id.tv_class_name));
        PieData pie = ((PieChart) result.findViewById(R.id.spread_pie_chart)).getData();
        // Labels and values share one order: absent, late, early leave.
        assertEquals(Arrays.asList("缺勤", "迟到", "早退"), pie.getXVals());
        assertEquals(Arrays.asList(3f, 1f, 1f), values(pie.getDataSet().getYVals()));
    }

    @Test
    public void schoolCountsOverARange() {
        server();
        loginAs(SCHOOL, 3);
        LookSchoolStatistical form = openMenu("考勤统计", LookSchoolStatistical.class);
        pick(form, R.id.tv_start_data, -1);
        pick(form, R.id.tv_end_data, 0);
        form.findViewById(R.id.btn_submit).performClick();

        StatisticalResult result = result(form);
        // The school total over both days is 4 absences, one more than class 1 alone.
        assertEquals("4", text(result, R.id.tv_absenceCount));
        assertEquals("1", text(result, R.id.tv_lateCount));
        assertEquals("第一实验小学", text(result, R.id.tv_class_name));
        assertEquals(Arrays.asList(4f, 1f, 1f), values(((PieChart) result.findViewById(R.id.spread_pie_chart)).getData().getDataSet().getYVals()));
    }

    @Test
    public void startAfterEndOrMissingDateIsRefused() {
        server();
        loginAs(SCHOOL, 3);
        // Both forms run the same checks while logged in as the school user.
        for (Activity form : Arrays.asList(start(LookStatistical.class, null), start(LookSchoolStatistical.class, null))) {
            submit(form, "", "2024-03-09");
            assertEquals("请选择开始日期", toast());
            submit(form, "2024-03-09", "");
            assertEquals("请选择结束日期", toast());
            // A start after the end is refused whether the later part is the day, the month or the
            // year; reset clears earlier toasts so each check reads a fresh one.
            for (String[] range : new String[][]{{"2024-03-10", "2024-03-09"}, {"2024-04-01", "2024-03-30"}, {"2025-01-01", "2024-12-31"}}) {
                ShadowToast.reset();
                submit(form, range[0], range[1]);
                assertEquals("开始时间不能大于结束时间", toast());
            }
            // After idle, no refused submit has started a screen.
            idle();
            assertNull(shadowOf(form).peekNextStartedActivity());

            // a later month with an earlier day is a valid range; so is a single day
            submit(form, "2024-03-31", "2024-04-01");
            result(form);
            submit(form, "2024-03-09", "2024-03-09");
            result(form);
        }
    }

    /** Taps a date field and confirms the picker on the day offset from today. */
    private static void pick(Activity form, int field, int offset) {
        form.findViewById(field).performClick();
        pickDate((DatePickerDialog) ShadowDialog.getLatestDialog(), today(offset));
        assertEquals(day(offset, "yyyy-MM-dd"), text(form, field));
    }

    /**
     * Bypasses the picker, so any text, including an empty string, reaches the form's validation.
     */
    private static void submit(Activity form, String start, String end) {
        ((TextView) form.findViewById(R.id.tv_start_data)).setText(start);
        ((TextView) form.findViewById(R.id.tv_end_data)).setText(end);
        form.findViewById(R.id.btn_submit).performClick();
    }

    /** The result screen the form opens once the counts arrive. */
    private static StatisticalResult result(Activity form) {
        // Opens StatisticalResult with the last intent the form started.
        return start(StatisticalResult.class, started(form));
    }

    /**
     * Collects each entry's y-value in order for comparison with a list of floats.
     */
    private static List<Float> values(List<Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry e : entries) {
            values.add(e.getVal());
        }
        return values;
    }
}
