/*
 * Builds each screen, lets it settle, prints its visible texts, then follows the intent it started
 * to the next screen. The walk passes through splash and advertisement screens and stops at the
 * first other screen, which is settled and printed last. Logging in first only changes the saved
 * state the splash screen finds.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.AppTestSupport;
import ui.splash.AdvertisementActivity;
import ui.splash.SplashActivity;

/**
 * The start command (see README): the stand-in server and the app under Robolectric, from the
 * launcher on, printing what each screen shows. -Dphone=... logs that seeded user in first.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        AppTestSupport.server();
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            // The role defaults to "1" (parent); a non-numeric role makes parseInt throw before
            // any screen is built.
            AppTestSupport.loginAs(phone, Integer.parseInt(System.getProperty("role", "1")));
        }
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If a splash or advertisement screen never starts another screen, started() fails after
        // its 10 s wait.
        while (screen instanceof SplashActivity || screen instanceof AdvertisementActivity) {
            settle();
            print(screen);
            Intent next = AppTestSupport.started(screen);
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        settle();
        print(screen);
    }

    /** Lets the screen's first answers arrive. */
    private static void settle() throws InterruptedException {
        // 100 rounds of idling with 10 ms sleeps give answers about a second to arrive. There is
        // no condition here, so a slower answer is simply not printed.
        for (int i = 0; i < 100; i++) {
            AppTestSupport.idle();
            Thread.sleep(10);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The next activity comes from the class named in the started intent, so the walk
            // follows whichever screen the app chose.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view's whole subtree is skipped, so texts inside an invisible container are
        // left out even if the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Texts are gathered depth-first in child order, so they print in
        // view-tree order, one indented line each.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
