package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.evderen.R;
import com.jauker.widget.BadgeView;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import mine.LoginActivity;
import server.StandInServer;
import ui.schoolmotto.SchoolMatto;
import ui.set.PickWeekDialogActivity;
import util.SharedPreferencesUtil;

/**
 * Shared steps of the screen tests: the stand-in server, a login through the real login screen,
 * waiting for answers that arrive from Volley's threads, reading and driving screens, lists,
 * dialogs and pickers, and reading the stand-in's records and what the app saved.
 */
public final class AppTestSupport {

    /**
     * Login phones for loginAs; every one of them logs in with PASSWORD.
     */
    public static final String PARENT = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String SCHOOL = "13800000003";
    public static final String PASSWORD = "123456";

    private AppTestSupport() {
    }

    /** The stand-in server with its seed data, and an app with nothing saved. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        // Reset brings the records back to the seed data, so rows an earlier test added, changed
        // or deleted are not seen here.
        server.reset();
        // No saved login or token of an earlier test survives into this one.
        SharedPreferencesUtil.clear(RuntimeEnvironment.getApplication());
        // FileProvider caches its roots statically: those of an earlier test's temporary folders
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A missing or renamed cache field fails the test here instead of leaving stale roots
            // in place.
            throw new AssertionError(e);
        }
        // Granted before any screen starts, so a screen that reads the phone state is not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /**
     * Logs in through LoginActivity as the user of that phone in a role: 1 parent, 2 teacher,
     * 3 school (no box). The screen it opens is taken off the started list.
     */
    public static void loginAs(String phone, int role) {
        // setup() runs the screen through create and resume, so its views exist before typing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_username_et, phone);
        type(login, R.id.login_pwd_et, PASSWORD);
        // Role 1 taps no box; role 2 taps the teacher box, and any other role taps the parent box.
        if (role != 1) {
            login.findViewById(role == 2 ? R.id.cb_login_teacher : R.id.cb_login_parent).performClick();
        }
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // The login answer comes from a Volley thread; waiting for the next screen to start is
        // what waits for it. That intent is dropped, because tests start their own screens.
        started(login);
        login.finish();
        idle();
    }

    /**
     * Starts an activity as the app would with this intent (null: no extras); an intent that a
     * screen started must name that activity.
     */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Only an intent that names a component is checked; one built by a test without a
        // component is used as it is.
        if (intent != null && intent.getComponent() != null) {
            assertEquals("screen started", cls.getName(), intent.getComponent().getClassName());
        }
        // setClass changes the given intent itself, so the caller's intent object now names cls.
        Intent start = intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, start).setup().get();
    }

    /** Runs the main looper until the condition holds (answers come from Volley's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is wall time, not looper time. A condition that already holds returns after
        // a single idle.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives Volley's threads time to post their answers, which the
                // next idle then runs.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Only tasks that are due now are run; delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A test step that may throw. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the login's token refused and waits for the refusal; the login is then given back. */
    public static void refused(Step step) throws Exception {
        // If no token was saved, "" is written back afterwards.
        Object token = saved("auth_token", "");
        // Every request the step sends carries this token, and the answer is expected to be the
        // refusal whose toast is awaited below.
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "auth_token", "refused");
        // Clears earlier toasts, so an older toast with the same text cannot end the wait at once.
        ShadowToast.reset();
        step.run();
        waitForToast("请先登录");
        // The token is given back only after the refusal has arrived, so the step's requests are
        // all sent with the refused one.
        SharedPreferencesUtil.setParam(RuntimeEnvironment.getApplication(), "auth_token", token);
    }

    /** Pulls the list (inside its pull-to-refresh view) by touch: down from its start, or up from its end. */
    public static void pull(ListView list, boolean fromEnd) {
        // The list is first moved to the end being pulled; idle lays out that selection before the
        // touches.
        list.setSelection(fromEnd ? list.getCount() - 1 : 0);
        idle();
        // From the end, DOWN lands at y 1000 and MOVE and UP at y 0, an upward drag; otherwise the
        // drag runs from 0 down to 1000. The events go to the pull-to-refresh parent, not to the
        // list.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            boolean start = action == MotionEvent.ACTION_DOWN;
            ((View) list.getParent()).onTouchEvent(MotionEvent.obtain(0, 0, action, 0, start == fromEnd ? 1000 : 0, 0));
        }
    }

    /** A pull that the server refuses; the list view stays in step with its adapter meanwhile. */
    public static void refusedPull(ListView list, boolean fromEnd) throws Exception {
        refused(() -> {
            // Checked right after the pull, while the refused answer is still on its way.
            pull(list, fromEnd);
            inStep(list);
        });
    }

    /**
     * With the first page of rows shown: a refused next page is asked for again by the next pull,
     * and a refused refresh keeps the list view in step with its adapter.
     */
    public static void refusedPagesAskedAgain(ListView list, int firstPage) throws Exception {
        waitRows(list, firstPage);
        // A refused next page must not count as loaded.
        refusedPull(list, true);
        // The retried pull asks for the same page again, so it is expected to add the one row
        // after the first page.
        pull(list, true);
        waitRows(list, firstPage + 1);
        refusedPull(list, false);
    }

    /** The list view holds as many rows as its adapter (else its next layout throws). */
    public static void inStep(ListView list) {
        // list.getCount() is the count the list took at its last change notice, so a mismatch
        // means the adapter's data changed without a notice.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the TextView of that id inside the view (a row, a dialog's or popup's content). */
    public static String text(View view, int id) {
        // Throws if the id is absent or is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list inside the pull-to-refresh list of that id; its first row is the pull indicator. */
    public static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    public static ListView list(Activity screen, int id) {
        return list(screen.getWindow().getDecorView(), id);
    }

    /** Number of item rows of the list (header rows left out). */
    public static int rows(ListView list) {
        // Footer rows are not subtracted and stay in the count.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Item row i of the list, as its adapter binds it. */
    public static View row(ListView list, int i) {
        // A freshly bound view, not the one on screen. Clicks on it still run the listeners the
        // adapter set.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Taps item row i of the list. */
    public static void clickRow(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        // The position and id are offset past the headers, as a real tap would pass them.
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
    }

    /** Waits until the list shows that many item rows. */
    public static void waitRows(ListView list, int count) {
        // The adapter is null until the screen sets it, and it is checked first so rows() cannot
        // throw and end the wait.
        waitFor(() -> list.getAdapter() != null && rows(list) == count);
    }

    /** Waits until item row i of the list shows that text in the view of that id. */
    public static void waitText(ListView list, int i, int id, String text) {
        // rows(list) > i guards row(), which would otherwise throw before the row has arrived.
        waitFor(() -> list.getAdapter() != null && rows(list) > i && text.equals(text(row(list, i), id)));
    }

    /** Taps option i of the option list dialog shown last. */
    public static void tapOption(int i) {
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.downOptionLv)).performItemClick(null, i, i);
    }

    /** Picks choice i (a radio button per row) of the list dialog shown last. */
    public static void pickChoice(int i) {
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_alertdialog);
        // Taps the radio button of a freshly bound row, not the row itself.
        choices.getAdapter().getView(i, null, choices).findViewById(R.id.rb_class).performClick();
    }

    /** Confirms the alert dialog shown last. */
    public static void confirm() {
        // idle runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Deletes rows 0 and 1 of the list through their trash views, the second from a dialog opened
     * before the first delete was answered, and waits until both rows are gone.
     */
    public static void deleteTwoAtOnce(ListView list, int trashId) {
        int count = rows(list);
        // Row 1 is bound before any delete, so it stays the second record even after the first row
        // is removed.
        row(list, 0).findViewById(trashId).performClick();
        // Kept by reference, because the second trash tap makes its own dialog the latest one.
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        row(list, 1).findViewById(trashId).performClick();
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitRows(list, count - 1);
        // Confirms the second dialog, which is still the latest.
        confirm();
        waitRows(list, count - 2);
    }

    /** Text of the toast shown last. */
    public static String toast() {
        // Null when no toast has been shown since the last reset.
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** Waits for a popup; the content of the one shown last, which must still be showing. */
    public static View popup() {
        // The latest popup may be an older one that has already closed; the assertion below
        // catches that.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("popup closed", popup.isShowing());
        return popup.getContentView();
    }

    /** The badge drawn beside that view. */
    public static BadgeView badge(View counted) {
        ViewGroup holder = (ViewGroup) counted.getParent();
        // Looks among the view's siblings; the first badge found is returned.
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (holder.getChildAt(i) instanceof BadgeView) {
                return (BadgeView) holder.getChildAt(i);
            }
        }
        throw new AssertionError("no badge");
    }

    public static AMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.map)).getMap();
    }

    /** Waits until a screen is started and takes the latest off the started lists: its intent. */
    public static Intent started(Activity screen) {
        return startedForResult(screen).intent;
    }

    /** Waits until a screen is started and takes the latest off the started lists: its intent and request code. */
    public static ShadowActivity.IntentForResult startedForResult(Activity screen) {
        // Robolectric records a start on both lists, so the entry is taken off both; otherwise a
        // later call would find it again.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** Waits until the screen finishes, then hands its result to the screen that asked for it. */
    public static void giveBack(Activity caller, Intent request, Activity callee) {
        // The callee must finish itself first; its result code and intent are read from its
        // shadow.
        waitFor(callee::isFinishing);
        // The request must be the intent the caller started, because the request code is found
        // from it.
        shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    /** Taps the time field of that id and confirms its picker at that time. */
    public static void pickTime(Activity screen, int field, int hour, int minute) {
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's listener receives the values set here when the positive button is pressed.
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the date picker to that day and confirms it. */
    public static void pickDate(DatePickerDialog picker, Calendar day) {
        // Calendar.MONTH is zero-based, like the picker's month, so it is passed as it is.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the weekday field, ticks those rows (0 = Monday) on the real picker and hands its result back. */
    public static void pickWeek(Activity screen, int... rows) {
        screen.findViewById(R.id.ll_week).performClick();
        Intent request = started(screen);
        // The real picker screen is built from the same request intent, so giveBack can match the
        // result to it.
        PickWeekDialogActivity picker = start(PickWeekDialogActivity.class, request);
        ListView days = (ListView) picker.findViewById(R.id.listView_week);
        for (int i : rows) {
            // Rows are tapped through freshly bound views, in the order given.
            days.getAdapter().getView(i, null, days).performClick();
        }
        picker.findViewById(R.id.btn_sure).performClick();
        giveBack(screen, request, picker);
    }

    /** Taps the item of that name in the school home's menu and returns the intent it started. */
    public static Intent tapMenu(Activity home, String name) {
        GridView menu = (GridView) home.findViewById(R.id.gv_menu);
        // The menu is filled from an answer, so it is empty until that answer arrives.
        waitFor(() -> menu.getAdapter().getCount() > 0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (name.equals(text(item, R.id.tv_title))) {
                // The position is also passed as the id.
                menu.performItemClick(item, i, i);
                return started(home);
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** Opens the school home of the logged-in user and starts the screen its menu item of that name opens. */
    public static <T extends Activity> T openMenu(String name, Class<T> cls) {
        // start() also checks that the intent the menu started names cls.
        return start(cls, tapMenu(start(SchoolMatto.class, null), name));
    }

    /** The first of the stand-in's records whose field has that value, or null. */
    public static Map<String, Object> record(List<Map<String, Object>> records, String field, Object value) {
        for (Map<String, Object> record : records) {
            // A record without the field is skipped; a null value throws here.
            if (value.equals(record.get(field))) {
                return record;
            }
        }
        return null;
    }

    /** What the app saved under that key, or the fallback. */
    public static Object saved(String key, Object fallback) {
        return SharedPreferencesUtil.getParam(RuntimeEnvironment.getApplication(), key, fallback);
    }

    /** Today moved by that many days. */
    public static Calendar today(int offset) {
        Calendar day = Calendar.getInstance();
        // Adding days rolls over months and years: today(-1) on 1 March gives the last day of
        // February.
        day.add(Calendar.DATE, offset);
        return day;
    }

    /** The day that many days from today, written in that pattern. */
    public static String day(int offset, String pattern) {
        // Uses the default locale.
        return new SimpleDateFormat(pattern).format(today(offset).getTime());
    }
}
