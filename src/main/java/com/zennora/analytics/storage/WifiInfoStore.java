package com.zennora.analytics.storage;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zennora.analytics.base.text.StringUtils;
import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.util.net.NetworkUtils;

import org.json.JSONObject;

/**
 * Wi-Fi connections waiting for upload (files/wkanalytics/wifi.log).
 */
public class WifiInfoStore extends JsonLineStore {

    private Context mContext;

    public WifiInfoStore(Context context) {
        super(context, "wifi.log");
        this.mContext = context;
    }

    /**
     * 记录当前连接的wifi {cts, ssid, bssid, rssi, speed}；没有连接wifi时不记录
     */
    public void saveCurrentWifiInfo() {
        if (!NetworkUtils.isWifiConnected(mContext)) {
            return;
        }
        try {
            WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info == null) {
                return;
            }
            append(new JSONObject().put("cts", System.currentTimeMillis())
                    .put("ssid", StringUtils.normalizeSsid(info.getSSID()))
                    .put("bssid", info.getBSSID())
                    .put("rssi", info.getRssi())
                    .put("speed", info.getLinkSpeed()));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
