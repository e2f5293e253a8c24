package com.zennora.analytics.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.storage.WifiInfoStore;
import com.zennora.analytics.task.SubmitWifiInfoTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wifi Info Montior
 */
public class WifiInfoMonitor {

    private static WifiInfoMonitor instance;

    private Context mContext;
    
    private boolean enabled = true;

    private WifiInfoStore wifiInfoStore;

    //后台线程池
    ExecutorService executor = Executors.newSingleThreadExecutor();



    private WifiInfoMonitor() {
    }

    public static WifiInfoMonitor getInstance() {
        if (null == instance) {
            instance = new WifiInfoMonitor();
        }
        return instance;
    }

    /**
     * Init wifi info monitor
     */
    public void init(Context context) {
        this.mContext = context;

        registerConnectivityReceiver(mContext);
    }

    /**
     * Teardown wifi info monitor
     */
    public void teardown(Context context) {

    }

    /**
     * Lazy, so the store is built with whatever mContext holds at the first call, which needs init
     * to have run.
     */
    final WifiInfoStore getWifiInfoStore() {
        if (null == wifiInfoStore) {
            wifiInfoStore = new WifiInfoStore(mContext);
        }
        return wifiInfoStore;
    }

    //利用broadcast监听网络状态
    private void registerConnectivityReceiver(Context context) {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // connectivityReceiver is declared below but assigned at construction, so it is already
        // set when init calls this.
        context.registerReceiver(connectivityReceiver, mIntentFilter);
    }

    //作为广播监听者，成功连接到wifi后执行提交当前Wifi信息的动作
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo currentNetworkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Ignored when the broadcast has no network info or reports no connectivity at all.
            // Only a connected wifi network triggers a submit.
            if (currentNetworkInfo != null && !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                if (currentNetworkInfo.isConnected()) {
                    if (currentNetworkInfo.getType()==ConnectivityManager.TYPE_WIFI) {
                        submitWifiInfo();
                    }
                }
            }
        }
    };

    //执行submitWifiInfo任务
    public void submitWifiInfo() {
    	Logger.log("submitWiFiInfo");
        // Single worker thread, so submits from the receiver and from AppListManager run one after
        // another.
        executor.execute(new SubmitWifiInfoTask(getWifiInfoStore()));
    }

}
