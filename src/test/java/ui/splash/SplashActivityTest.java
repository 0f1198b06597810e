/*
 * Follows the launch path from SplashActivity through AdvertisementActivity. launch returns the
 * intent the splash screen starts, which carries a Type extra, and the advert screen is then
 * started with that intent. A new user gets Type "4" and reaches login, while a saved parent login
 * gets "12" and skip leads to MainActivity. Destroying the advert screen keeps its countdown from
 * starting anything.
 */
package ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppTestSupport.PARENT;
import static testing.AppTestSupport.idle;
import static testing.AppTestSupport.loginAs;
import static testing.AppTestSupport.server;
import static testing.AppTestSupport.start;
import static testing.AppTestSupport.started;
import static testing.AppTestSupport.text;
import static testing.AppTestSupport.waitFor;

import android.content.Intent;

import com.evderen.MainActivity;
import com.evderen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mine.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        // Only the server's setup is needed, and no records are read or changed.
        server();
    }

    private Intent launch() {
        return started(start(SplashActivity.class, null));
    }

    @Test
    public void newUserReachesLoginAfterTheAdvertCountdown() {
        Intent advert = launch();
        assertEquals("4", advert.getStringExtra("Type"));
        AdvertisementActivity screen = start(AdvertisementActivity.class, advert);
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void savedParentLoginSkipsToTheMap() {
        loginAs(PARENT, 1);
        Intent advert = launch();
        assertEquals("12", advert.getStringExtra("Type"));
        AdvertisementActivity screen = start(AdvertisementActivity.class, advert);
        // Skip is clicked only once the countdown text is shown.
        waitFor(() -> text(screen, R.id.tv_skip).contains("s)"));
        screen.findViewById(R.id.tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void leavingTheAdvertStopsTheCountdown() throws InterruptedException {
        // A controller is kept so the test can drive the screen through pause, stop and destroy.
        ActivityController<AdvertisementActivity> controller = Robolectric.buildActivity(AdvertisementActivity.class, launch()).setup();
        AdvertisementActivity screen = controller.get();
        waitFor(() -> text(screen, R.id.tv_skip).contains("s)"));
        controller.pause().stop().destroy();
        // 5.5 seconds outlasts the 5-second countdown, and idle then runs anything still queued,
        // so a started screen would show up.
        Thread.sleep(5500);
        idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
