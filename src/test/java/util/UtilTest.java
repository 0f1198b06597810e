/*
 * Checks the static helpers of FunctionUtil that convert times, dates and weekday strings between
 * the watch, server and screen formats. It also checks GPSToGCJ's coordinate shift and how
 * AppManager finishes the activities it holds.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void watchAndServerFormatsRoundTrip() {
        // Each pair converts one way and back: the colon or dashes are removed and restored, and
        // slashes are dropped from a weekday list.
        assertEquals("0705", FunctionUtil.getAlarmStr("07:05"));
        assertEquals("07:05", FunctionUtil.getStrAlarm("0705"));
        assertEquals("20240307", FunctionUtil.getChangeData("2024-03-07"));
        assertEquals("2024-03-07", FunctionUtil.formatDate2("20240307"));
        assertEquals("135", FunctionUtil.removeLine("1/3/5"));
    }

    @Test
    public void serverMillisAreShownInLocalTime() {
        // The millis come from the default zone's calendar, so the expected local text holds in
        // any time zone.
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 7, 8, 5, 9);
        String millis = String.valueOf(time.getTimeInMillis());
        assertEquals("2024-03-07", FunctionUtil.getDateToString1(millis));
        assertEquals("2024-03-07 08:05", FunctionUtil.getDateToString3(millis));
        assertEquals("2024-03-07 08:05:09", FunctionUtil.times(millis));
        assertEquals("08:05", FunctionUtil.times1(millis));
    }

    @Test
    public void gpsPositionIsShiftedIntoMapCoordinates() {
        double[] lonLat = GPSToGCJ.transform(116.397428, 39.90923);
        // A tolerance of 1e-4 degrees allows for rounding; the shift here is about +0.0062 in
        // longitude and +0.0014 in latitude.
        assertEquals(116.40367, lonLat[0], 1e-4);
        assertEquals(39.91063, lonLat[1], 1e-4);
    }

    @Test
    public void appManagerFinishesByClassAndOnExit() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity other = Robolectric.buildActivity(OtherActivity.class).create().get();
        Activity last = Robolectric.buildActivity(Activity.class).create().get();
        AppManager manager = AppManager.getAppManager();
        manager.addActivity(first);
        manager.addActivity(other);
        manager.addActivity(last);
        // Finishing by class closes only the activity of that class.
        manager.finishActivity(OtherActivity.class);
        assertTrue(other.isFinishing());
        assertFalse(first.isFinishing());
        // Without an argument, the last activity added is finished.
        manager.finishActivity();
        assertTrue(last.isFinishing());
        // exit finishes what remains, here the first activity.
        manager.exit(first);
        assertTrue(first.isFinishing());
    }

    public static class OtherActivity extends Activity {
    }
}
