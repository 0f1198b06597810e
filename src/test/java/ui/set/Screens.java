package ui.set;

import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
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

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Steps the settings tests share: list rows, dialogs, toasts, the time and weekday pickers.
 */
final class Screens {

    private Screens() {
    }

    /** Logs in as that user and forgets the screen the login screen opened. */
    static void login(String phone, int role) {
        loginAs(phone, role);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Number of item rows of a pull-to-refresh list (its start indicator row left out). */
    static int rows(Activity screen, int id) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Item row i of a pull-to-refresh list, as its adapter binds it. */
    static View row(Activity screen, int id, int i) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Confirms the alert dialog shown last. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void waitForFinish(final Activity screen) {
        waitFor(screen::isFinishing);
    }

    /** Sets the time picker shown last and confirms it. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Answers the weekday picker the caller has just started for a result: ticks the given rows
     * (0 = Monday) on the real picker and hands its result back.
     */
    static void pickWeek(Activity caller, int... rows) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        PickWeekDialogActivity picker = start(PickWeekDialogActivity.class, request);
        ListView list = (ListView) picker.findViewById(R.id.listView_week);
        for (int i : rows) {
            list.getAdapter().getView(i, null, list).performClick();
        }
        picker.findViewById(R.id.btn_sure).performClick();
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    static String startedClass(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }
}
