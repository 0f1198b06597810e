package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push service SDK (not served by any registry): the calls the app makes.
 * No push server is reached; the alias and tags are kept so they can be read back.
 */
public class JPushInterface {

    public static String alias;
    public static Set<String> tags;

    /**
     * Empty here, unlike JPush's own init, which starts its push service.
     */
    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, int sequence, String alias, Set<String> tags) {
        JPushInterface.alias = alias;
        JPushInterface.tags = tags;
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
