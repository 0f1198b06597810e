package ui.schoolmotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.schoolmotto.SchoolRecords.openMenu;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import testing.AppTestSupport;

/**
 * Attendance statistics of a class or of the school over a date range, as counts and a pie chart.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceStatisticsTest {

    @Test
    public void classCountsOverARangeShowAsPieChart() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.TEACHER, 2);
        LookStatistical form = openMenu("考勤统计", LookStatistical.class);
        pick(form, R.id.tv_start_data, -1);
        pick(form, R.id.tv_end_data, 0);
        form.findViewById(R.id.btn_submit).performClick();

        // two school days in class 1: 2 + 1 absences, 1 late arrival, 1 early leave
        StatisticalResult result = result(form);
        assertEquals("3", textOf(result, R.id.tv_absenceCount));
        assertEquals("1", textOf(result, R.id.tv_lateCount));
        assertEquals("1", textOf(result, R.id.tv_earlyLeaveCount));
        assertEquals(day(-1) + " 至 " + day(0), textOf(result, R.id.tv_time));
        assertEquals("三年级一班", textOf(result, R.id.tv_class_name));
        PieData pie = ((PieChart) result.findViewById(R.id.spread_pie_chart)).getData();
        assertEquals(Arrays.asList("缺勤", "迟到", "早退"), pie.getXVals());
        assertEquals(Arrays.asList(3f, 1f, 1f), values(pie.getDataSet().getYVals()));
    }

    @Test
    public void schoolCountsOverARange() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        LookSchoolStatistical form = openMenu("考勤统计", LookSchoolStatistical.class);
        pick(form, R.id.tv_start_data, -1);
        pick(form, R.id.tv_end_data, 0);
        form.findViewById(R.id.btn_submit).performClick();

        StatisticalResult result = result(form);
        assertEquals("4", textOf(result, R.id.tv_absenceCount));
        assertEquals("1", textOf(result, R.id.tv_lateCount));
        assertEquals("第一实验小学", textOf(result, R.id.tv_class_name));
        assertEquals(Arrays.asList(4f, 1f, 1f), values(((PieChart) result.findViewById(R.id.spread_pie_chart)).getData().getDataSet().getYVals()));
    }

    @Test
    public void startAfterEndOrMissingDateIsRefused() {
        AppTestSupport.server();
        SchoolRecords.login(AppTestSupport.SCHOOL, 3);
        for (Activity form : Arrays.asList(AppTestSupport.start(LookStatistical.class, null), AppTestSupport.start(LookSchoolStatistical.class, null))) {
            submit(form, "", "2024-03-09");
            assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
            submit(form, "2024-03-09", "");
            assertEquals("请选择结束日期", ShadowToast.getTextOfLatestToast());
            for (String[] range : new String[][]{{"2024-03-10", "2024-03-09"}, {"2024-04-01", "2024-03-30"}, {"2025-01-01", "2024-12-31"}}) {
                ShadowToast.reset();
                submit(form, range[0], range[1]);
                assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
            }
            AppTestSupport.idle();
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
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(day(offset), textOf(form, field));
    }

    private static void submit(Activity form, String start, String end) {
        ((TextView) form.findViewById(R.id.tv_start_data)).setText(start);
        ((TextView) form.findViewById(R.id.tv_end_data)).setText(end);
        form.findViewById(R.id.btn_submit).performClick();
    }

    /** The result screen the form opens once the counts arrive. */
    private static StatisticalResult result(final Activity form) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(form).peekNextStartedActivity() != null;
            }
        });
        return SchoolRecords.next(form, StatisticalResult.class);
    }

    private static List<Float> values(List<Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry e : entries) {
            values.add(e.getVal());
        }
        return values;
    }

    private static String day(int offset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static String textOf(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
