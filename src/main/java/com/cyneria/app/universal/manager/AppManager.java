package com.cyneria.app.universal.manager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the program's screens so that exit can close them all.
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * Closes every kept screen, and the calling one.
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            activity.finish();
        }
        activityStack.clear();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
