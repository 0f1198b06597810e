package ui.set;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * Time picker dialog of the settings screens. It reports the time once, when the user confirms
 * (the platform dialog on this API no longer also reports it when it stops).
 */
public class MyTimePickerDialog extends TimePickerDialog {

    public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute,
                              boolean is24HourView) {
        // The arguments pass straight to TimePickerDialog, where hourOfDay is 0 to 23 whatever
        // is24HourView says.
        super(context, callBack, hourOfDay, minute, is24HourView);
    }
}
