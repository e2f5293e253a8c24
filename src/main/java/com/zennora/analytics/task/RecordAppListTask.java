package com.zennora.analytics.task;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.zennora.analytics.storage.AppListStore;
import com.zennora.analytics.util.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 记录已安装的应用 {cts, apps:[{pkg, ver}]}
 */
public class RecordAppListTask implements Runnable {

    private Context mContext;
    private AppListStore store;

    public RecordAppListTask(Context context, AppListStore store) {
        this.mContext = context;
        this.store = store;
    }

    @Override
    public void run() {
        try {
            JSONArray apps = new JSONArray();
            for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
                apps.put(new JSONObject().put("pkg", info.packageName).put("ver", info.versionName));
            }
            store.append(new JSONObject().put("cts", System.currentTimeMillis()).put("apps", apps));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
