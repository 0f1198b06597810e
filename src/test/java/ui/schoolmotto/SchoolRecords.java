package ui.schoolmotto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evderen.R;
import com.jkt.common.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import mine.LoginActivity;
import testing.AppTestSupport;

/**
 * Steps shared by the school-record screen tests: a login in each role, the school menu that
 * starts every screen, and reading list rows.
 */
public final class SchoolRecords {

    private SchoolRecords() {
    }

    /**
     * Logs in through LoginActivity with the role boxes clicked as a user does: 1 parent, 2 teacher,
     * 3 neither (the school user).
     */
    public static void login(String phone, int role) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox parent = (CheckBox) login.findViewById(R.id.cb_login_parent);
        CheckBox teacher = (CheckBox) login.findViewById(R.id.cb_login_teacher);
        if (role == 2 && !teacher.isChecked()) {
            teacher.performClick();
        } else if (role == 3 && parent.isChecked()) {
            parent.performClick();
        }
        ((EditText) login.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(AppTestSupport.PASSWORD);
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        shadowOf(login).getNextStartedActivity();
        login.finish();
        AppTestSupport.idle();
    }

    /** Opens the school menu of the logged-in user, taps the item of that name and starts its screen. */
    public static <T extends Activity> T openMenu(String name, Class<T> cls) {
        SchoolMatto home = AppTestSupport.start(SchoolMatto.class, null);
        final GridView menu = (GridView) home.findViewById(R.id.gv_menu);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return menu.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View item = menu.getAdapter().getView(i, null, menu);
            if (name.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                menu.performItemClick(item, i, i);
                return next(home, cls);
            }
        }
        throw new AssertionError("no menu item " + name);
    }

    /** Starts the screen that this one started last, with the intent it used. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to be started, got " + intent);
        }
        return AppTestSupport.start(cls, intent);
    }

    /** The adapter of a list without the pull-to-refresh start row. */
    public static ListAdapter rows(PullToRefreshListView list) {
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** A view of data row i (bound freshly) of the list. */
    public static View row(PullToRefreshListView list, int i) {
        return rows(list).getView(i, null, list.getRefreshableView());
    }

    /** The text of view id in data row i. */
    public static String text(PullToRefreshListView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** Taps data row i (the start row takes position 0). */
    public static void click(PullToRefreshListView list, int i) {
        ListView view = list.getRefreshableView();
        view.performItemClick(null, i + view.getHeaderViewsCount(), i);
    }

    /** Waits until the list shows count data rows. */
    public static void waitRows(final PullToRefreshListView list, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getRefreshableView().getAdapter() != null && rows(list).getCount() == count;
            }
        });
    }

    /** Waits until the view shows that text. */
    public static void waitText(final TextView view, final String text) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }
}
