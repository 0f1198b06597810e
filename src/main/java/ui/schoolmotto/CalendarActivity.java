/*
 * Lets the user pick a date and returns it to the calling screen as a result. A single selection
 * puts the year, month and day into the result intent as string extras with RESULT_OK and finishes
 * at once, so one tap ends this screen.
 */
package ui.schoolmotto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evderen.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import ui.TitleActivity;

public class CalendarActivity extends TitleActivity {
    private MaterialCalendarView calendarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择日期");
        setContentView(R.layout.acitivity_calendar);
        showBackwardView(false);
        initView();
        setListener();
    }

    private void setListener() {
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                Intent intent = new Intent();

                intent.putExtra("year", date.getYear() + "");
                // One is added to the library's month before sending; for example a getMonth() of
                // 0 is sent as "1". All three values are sent as strings, not ints.
                intent.putExtra("month", (date.getMonth() + 1) + "");
                intent.putExtra("day", date.getDay() + "");

                // The result is set before finish so that the caller receives it together with
                // RESULT_OK.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initView() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
    }
}
