package com.zennora.analytics.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Installed-app lists waiting for upload (files/wkanalytics/applist.log), and the time of the last
 * successful submit (SharedPreferences "dc_sdk", key "dc_applist").
 */
public class AppListStore extends JsonLineStore {

    private Context mContext;

    public AppListStore(Context context) {
        super(context, "applist.log");
        this.mContext = context;
    }

    private SharedPreferences getPrefs() {
        return mContext.getSharedPreferences("dc_sdk", Context.MODE_PRIVATE);
    }

    /**
     * 0 when no list has been submitted yet.
     */
    public long getLastSubmitTime() {
        return getPrefs().getLong("dc_applist", 0);
    }

    public void setLastSubmitTime(long time) {
        getPrefs().edit().putLong("dc_applist", time).apply();
    }
}
