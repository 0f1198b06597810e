package ui.schoolmotto;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTestSupport;

/**
 * Steps shared by the school message tests: pull-to-refresh list rows (one header row before the
 * items), started screens and their results, dialogs, toasts and points popups.
 */
final class Screens {

    private Screens() {
    }

    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    /** Waits until the list shows that many items. */
    static void waitRows(ListView list, int items) {
        AppTestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == items + 1);
    }

    /** Waits until that item of the list shows the text in the view of that id. */
    static void waitText(ListView list, int index, int id, String text) {
        AppTestSupport.waitFor(() -> list.getAdapter().getCount() > index + 1 && text.equals(text(row(list, index), id)));
    }

    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + 1, null, list);
    }

    static void clickRow(ListView list, int index) {
        list.performItemClick(row(list, index), index + 1, list.getAdapter().getItemId(index + 1));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static Intent started(Activity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    static ShadowActivity.IntentForResult startedForResult(Activity screen) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("no screen started for a result", request);
        return request;
    }

    /** Waits until the screen finishes, then hands its result to the screen that asked for it. */
    static void giveBack(Activity caller, ShadowActivity.IntentForResult request, Activity callee) {
        AppTestSupport.waitFor(callee::isFinishing);
        shadowOf(caller).receiveResult(request.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppTestSupport.idle();
    }

    /** Confirms the last "are you sure" dialog. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Text of the points popup last shown. */
    static String popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return text(popup.getContentView(), R.id.jifen);
    }
}
