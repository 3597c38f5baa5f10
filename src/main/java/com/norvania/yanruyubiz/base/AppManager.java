/*
 * Keeps one static list of the app's open activities and finishes them by class: all of one class,
 * all but one class, everything opened after the newest of a class, or all of them. Screens add
 * themselves when created and remove themselves when destroyed. Every finish made here also takes
 * the activity out of the list first, so the later removal on destroy does nothing.
 */
package com.norvania.yanruyubiz.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open activities, so that a flow can close the screens it opened.
 */
public class AppManager {

    /**
     * Static and shared by every caller; addActivity appends, so the newest activity is the last
     * element.
     */
    private static final List<Activity> activityStack = new ArrayList<Activity>();
    private static final AppManager instance = new AppManager();

    protected AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // An activity already in the list is not added again, so each one appears at most once.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Whether an activity of this class is open. */
    public static boolean includeActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Exact class match: an activity of a subclass of cls does not count.
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity of this class. */
    public static void FinishActivity(Class<?> cls) {
        // Iterates a copy because finish removes from activityStack; removing from the list while
        // looping over it directly would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /** Finishes every open activity but those of this class. */
    public void finishOthersActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!activity.getClass().equals(cls)) {
                finish(activity);
            }
        }
    }

    /** Goes back to the newest activity of this class, finishing the ones opened after it. */
    public void finishOthersActivity1(Class<?> cls) {
        // Walks from the newest down and stops at the first match, which stays open. finish
        // removes the element at i, so the next index, i-1, is still valid. If no activity of cls
        // is open, every activity is finished.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity.getClass().equals(cls)) {
                return;
            }
            finish(activity);
        }
    }

    /** Finishes every open activity. */
    public void AppExit(Context context) {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finish(activity);
        }
    }

    private static void finish(Activity activity) {
        // Removed at once rather than on onDestroy, so includeActivity reports it gone right away;
        // the isFinishing check keeps finish from being called twice.
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
