package com.valtavo.msdk.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity stack of the SDK: the host activities passed to welcome() are added, and declining the
 * privacy policy finishes them all. Held weakly, so a destroyed activity is not kept alive.
 */
public class ActivityUtils {

    private static ActivityUtils instance;

    private final List<WeakReference<Activity>> mActivityList = new ArrayList<>();

    public static ActivityUtils getInstance() {
        if (instance == null) {
            synchronized (ActivityUtils.class) {
                if (instance == null) {
                    instance = new ActivityUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Adds the activity once; entries whose activity is gone are dropped on the way.
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> iterator = mActivityList.iterator();
        while (iterator.hasNext()) {
            Activity item = iterator.next().get();
            if (item == null) {
                iterator.remove();
            } else if (item == activity) {
                return;
            }
        }
        mActivityList.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every stacked activity that is not already finishing, newest first, and empties
     * the stack.
     */
    public synchronized void finishAll() {
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            Activity activity = mActivityList.get(i).get();
            if ((activity != null) && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityList.clear();
    }
}
