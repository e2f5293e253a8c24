package com.lordebex.ttz.act.utils;

import android.content.Context;

/**
 * Tells whether the app is in front of the user: the main screen hands in its context, and
 * isForeground() asks AppExist about the app's process. False before any context is set.
 */
public class ActivityIsOnTop {

    private static ActivityIsOnTop instance;

    private Context context;

    public static synchronized ActivityIsOnTop getInstance() {
        if (instance == null) {
            instance = new ActivityIsOnTop();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isForeground() {
        return context != null && !new AppExist().isBackgroundRunning(context);
    }
}
