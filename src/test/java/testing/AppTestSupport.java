package testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evderen.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import mine.LoginActivity;
import server.StandInServer;
import util.SharedPreferencesUtil;

/**
 * Shared steps of the screen tests: the stand-in server, a login through the real login screen,
 * and waiting for answers that arrive from Volley's threads.
 */
public final class AppTestSupport {

    public static final String PARENT = "13800000001";
    public static final String TEACHER = "13800000002";
    public static final String SCHOOL = "13800000003";
    public static final String PASSWORD = "123456";

    private AppTestSupport() {
    }

    /** The stand-in server with its seed data, and an app with nothing saved. */
    public static StandInServer server() {
        StandInServer server = StandInServer.start();
        server.reset();
        SharedPreferencesUtil.clear(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /**
     * Logs in through LoginActivity as the user of that phone in a role: 1 parent, 2 teacher,
     * 3 school (no box). The screen it opens is taken off the started list.
     */
    public static void loginAs(String phone, int role) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(PASSWORD);
        if (role != 1) {
            login.findViewById(role == 2 ? R.id.cb_login_teacher : R.id.cb_login_parent).performClick();
        }
        ((CheckBox) login.findViewById(R.id.login_service_ck)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        final Activity screen = login;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        shadowOf(screen).getNextStartedActivity();
        login.finish();
        idle();
    }

    /** Starts an activity as the app would with this intent (null: no extras). */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        Intent start = intent == null ? new Intent(RuntimeEnvironment.getApplication(), cls) : intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, start).setup().get();
    }

    /** Runs the main looper until the condition holds (answers come from Volley's threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
