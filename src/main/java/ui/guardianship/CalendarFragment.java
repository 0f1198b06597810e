/*
 * Shows a date picker opened at a given date, today by default, and passes the chosen year,
 * zero-based month and day to an optional listener.
 */
package ui.guardianship;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框：以给定日期打开，确定后把年、月（从0开始）、日交给监听者。
 */
public class CalendarFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private Date date;
    private OnDateSelectListener listener;

    public CalendarFragment() {
        this(new Date());
    }

    public CalendarFragment(Date date) {
        this.date = date;
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker takes year, month and day separately, so the stored Date is split through a
        // Calendar in the default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // With no listener set, picking a date has no effect.
        if (listener != null) {
            listener.onDateSel(year, monthOfYear, dayOfMonth);
        }
    }

    public interface OnDateSelectListener {
        void onDateSel(int year, int monthOfYear, int dayOfMonth);
    }
}
