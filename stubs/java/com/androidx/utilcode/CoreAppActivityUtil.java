// Stand-in for the closed com.androidx ad-aggregation SDK's activity stack (no registry serves
// it): tracks the open activities, finds one by class or the newest, finishes one or all.
package com.androidx.utilcode;

import android.app.Activity;
import java.util.ArrayList;
import java.util.List;

public class CoreAppActivityUtil {
    private static final CoreAppActivityUtil INSTANCE = new CoreAppActivityUtil();
    private final List<Activity> activities = new ArrayList<>();

    public static CoreAppActivityUtil getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /** The most recently added activity of this class, or null. */
    public Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().equals(cls)) return activities.get(i);
        }
        return null;
    }

    /** The most recently added activity still tracked, or null. */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) activity.finish();
    }

    public void popAllActivity() {
        List<Activity> all = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : all) {
            if (!activity.isFinishing()) activity.finish();
        }
    }
}
