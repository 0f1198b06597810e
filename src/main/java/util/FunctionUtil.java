/*
 * Static helpers that the screens call: toasts, starting a screen, dp-to-pixel sizes, reshaping
 * strings between the app's and the server's time forms, and a file path under the health folder.
 * Every formatter that takes epoch milliseconds goes through format, which parses the text as a
 * long and formats it in the China locale with the device's default time zone.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Toasts, screen changes and the date and time formats the screens show. Server times are epoch
 * milliseconds as text; server days are "yyyyMMdd"; watch times are "HHmm".
 */
public class FunctionUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void redirectActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before the cast; for example, 3 dp at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, so the result is 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * "HH:mm" -> "HHmm"
     */
    public static String getAlarmStr(String time) {
        return time.replace(":", "");
    }

    /**
     * "HHmm" -> "HH:mm"
     */
    public static String getStrAlarm(String time) {
        // Needs at least four characters, or substring throws; for example, "0730" becomes
        // "07:30".
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    /**
     * "yyyy-MM-dd" -> "yyyyMMdd"
     */
    public static String getChangeData(String date) {
        return date.replace("-", "");
    }

    /**
     * 星期 "1/3/5" -> "135"
     */
    public static String removeLine(String weekdays) {
        return weekdays.replace("/", "");
    }

    public static String getDateToString1(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getDateToString3(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String times(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String times1(String time) {
        return format(time, "HH:mm");
    }

    public static String times5(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    public static String formatDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String getEnrolledTime1(Context context, String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * "yyyyMMdd" -> "yyyy-MM-dd"
     */
    public static String formatDate2(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(day));
        } catch (ParseException e) {
            // A day that does not parse as yyyyMMdd is returned unchanged.
            return day;
        }
    }

    public static File getSaveFile(String name) {
        File dir = new File(JKTConfig.HEALTH_DIR);
        // Creates the folder and any missing parents first; an existing folder is left as it is.
        dir.mkdirs();
        return new File(dir, name);
    }

    private static String format(String millis, String pattern) {
        // A null or non-numeric string throws NumberFormatException here; there is no fallback
        // value as there is in formatDate2.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(millis)));
    }
}
