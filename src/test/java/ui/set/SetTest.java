/*
 * Drives the settings screen Set and the wake-up screen through the AppTestSupport helpers against
 * the local server. Each test logs in as a role, starts the screen and clicks its rows, then
 * checks which rows show, which intents start, which toasts appear and which login values are
 * saved. The update tests depend on the server's /api/androidversion record, which the
 * newest-version test changes before the screen starts.
 */
package ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.TEACHER;
import static testing.AppTestSupport.confirm;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.saved;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitFor;
import static testing.AppTestSupport.waitForToast;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mine.LoginActivity;
import server.StandInServer;
import ui.splash.SplashActivity;

/** The settings hub: rows by role, logout, watch commands, update check; and the wake-up screen. */
@RunWith(RobolectricTestRunner.class)
public class SetTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Held in a field so a test can change the server's records before a screen requests them,
        // as the newest-version test does.
        server = server();
    }

    @Test
    public void rowsFollowTheRoleAndOpenTheirScreens() {
        loginAs(PARENT, 1);
        Set parent = start(Set.class, null);
        assertEquals("版本号:1.0.0", text(parent, R.id.tv_version));
        // A parent sees the guardian member row, and the alarm row opens AlarmSet.
        assertEquals(View.VISIBLE, parent.findViewById(R.id.rl_guardian_member).getVisibility());
        parent.findViewById(R.id.rl_clock_set).performClick();
        assertEquals(AlarmSet.class.getName(), started(parent).getComponent().getClassName());

        loginAs(TEACHER, 2);
        Set teacher = start(Set.class, null);
        // A teacher loses the guardian member and shutdown rows, while the password and update
        // rows stay.
        assertEquals(View.GONE, teacher.findViewById(R.id.rl_guardian_member).getVisibility());
        assertEquals(View.GONE, teacher.findViewById(R.id.rl_shutdown).getVisibility());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.rl_change_password).getVisibility());
        assertEquals(View.VISIBLE, teacher.findViewById(R.id.rl_check_updata).getVisibility());
    }

    @Test
    public void logoutKeepsTheSavedAccountsOnly() {
        start(SplashActivity.class, null);
        loginAs(PARENT, 1);
        Set screen = start(Set.class, null);
        screen.findViewById(R.id.btn_exit).performClick();
        confirm();
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        // The second argument of saved is the fallback. The account list survives logout, the
        // token is left as an empty string, and uuid returning "none" shows that key is gone.
        assertEquals(1, saved("userCount", 0));
        assertEquals(PARENT, saved("mobile1", ""));
        assertEquals("", saved("auth_token", "none"));
        assertEquals("none", saved("uuid", "none"));
        // Logging in again after logout brings the settings screen back with its version line.
        loginAs(PARENT, 1);
        assertEquals("版本号:1.0.0", text(start(Set.class, null), R.id.tv_version));
    }

    @Test
    public void watchCommandsAreSentAndConfirmed() {
        loginAs(PARENT, 1);
        Set screen = start(Set.class, null);
        // Shutdown asks for confirmation before it sends, while the sync row below sends at once.
        screen.findViewById(R.id.rl_shutdown).performClick();
        confirm();
        waitForToast("关机指令发送成功");
        screen.findViewById(R.id.rl_data_synchronous).performClick();
        waitForToast("同步成功");

        WakeUpImmediate wake = start(WakeUpImmediate.class, null);
        wake.findViewById(R.id.btn_week_up).performClick();
        waitForToast(wake.getString(R.string.week_success));
    }

    @Test
    public void anOlderVersionDownloadsTheUpdateAndOpensTheInstaller() {
        loginAs(PARENT, 1);
        Set screen = start(Set.class, null);
        // The server's record as set up is newer than the app, so the check opens a dialog with
        // the release note.
        screen.findViewById(R.id.rl_check_updata).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("修复已知问题，提升定位速度。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        Intent install = started(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().startsWith("content://"));
    }

    @Test
    public void theNewestVersionIsToldSo() {
        // With versionCode set to 1 the check has nothing newer to offer, so it only shows a
        // toast.
        server.object("/api/androidversion").put("versionCode", 1L);
        loginAs(PARENT, 1);
        Set screen = start(Set.class, null);
        screen.findViewById(R.id.rl_check_updata).performClick();
        waitForToast(screen.getString(R.string.new_vesion));
    }
}
