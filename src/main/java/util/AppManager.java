/*
 * Keeps one shared, lazily created stack of activities, which screens join through addActivity.
 * The finish methods remove entries and then finish them: the newest entry when no target is
 * named, a given instance, or every instance of a class. exit empties the stack by popping and
 * finishing each entry in turn.
 */
package util;

import android.app.Activity;
import android.content.Context;

import java.util.Iterator;
import java.util.Stack;

/**
 * The stack of open activities, so that screens can close others and the app can exit at once.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束当前（最后压入的）Activity
     */
    public void finishActivity() {
        if (!activityStack.isEmpty()) {
            finishActivity(activityStack.lastElement());
        }
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            // The entry is removed before finishing, so the stack no longer holds it even when the
            // activity was already finishing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        // An iterator is used so that matching entries can be removed during the walk without a
        // ConcurrentModificationException; every instance of the class is closed, not only the
        // first one.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public void exit(Context context) {
        while (!activityStack.isEmpty()) {
            activityStack.pop().finish();
        }
    }
}
