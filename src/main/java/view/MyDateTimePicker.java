/*
 * Parses initDate by fixed character positions into the dialog's starting year, zero-based month
 * and day. On confirmation it formats the picked date and writes it back into the given TextView.
 */
package view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Locale;

/**
 * Date picker that starts at a "yyyy-MM-dd" date and writes the chosen date, in the same
 * zero-padded form, into a TextView.
 */
public class MyDateTimePicker {

    private final Activity activity;
    private final String initDate;

    public MyDateTimePicker(Activity activity, String initDate) {
        this.activity = activity;
        this.initDate = initDate;
    }

    public void datePicKDialog(final TextView inputDate) {
        // Needs the full ten-character form with separators at positions 4 and 7; a shorter string
        // throws.
        int year = Integer.parseInt(initDate.substring(0, 4));
        // DatePickerDialog counts months from 0, so a month of 03 starts the dialog at 2; the
        // listener adds the 1 back.
        int month = Integer.parseInt(initDate.substring(5, 7)) - 1;
        int day = Integer.parseInt(initDate.substring(8, 10));
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                inputDate.setText(String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
            }
        }, year, month, day).show();
    }
}
