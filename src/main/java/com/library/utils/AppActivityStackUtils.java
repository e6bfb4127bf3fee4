/*
 * Keeps a process-wide list of weakly referenced activities in a synchronized singleton.
 * addActivity and removeActivity edit the list, and exit empties it, finishes what is left and
 * kills the process.
 */
package com.library.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's open activities, registered by the base activities, so that exit() can close them
 * all and end the process.
 */
public class AppActivityStackUtils {

    private static final AppActivityStackUtils INSTANCE = new AppActivityStackUtils();

    /**
     * Weak references let a destroyed activity be collected even if removeActivity was never
     * called, and removeActivity drops any cleared entries it passes.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppActivityStackUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(Activity activity) {
        for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext(); ) {
            Activity tracked = it.next().get();
            if (tracked == null || tracked == activity) {
                it.remove();
            }
        }
    }

    /**
     * Finishes every tracked activity, then kills this process.
     */
    public void exit() {
        List<WeakReference<Activity>> copy;
        synchronized (this) {
            // exit works on a copy taken under the lock, so removeActivity calls made while
            // activities finish do not disturb the loop.
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        for (WeakReference<Activity> reference : copy) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
