package com.zennora.analytics.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.zennora.analytics.util.net.NetworkUtils;
import com.zennora.analytics.util.log.Logger;
import com.zennora.analytics.base.text.StringUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Wifi Event Montior
 */
public class WifiEventMonitor {

	private static WifiEventMonitor instance;
	
	private Context mContext;

	private BroadcastReceiver wifiReceiver = new BroadcastReceiver() {
		//上报 当前连上的wifi
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String bssid = null;
			// Only a wifi CONNECTED network-state broadcast gives a BSSID here. Below API 14 it
			// stays null and nothing is reported.
			if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (networkInfo != null) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								bssid = intent.getStringExtra(WifiManager.EXTRA_BSSID);
							}
						}
					}
				}
				if (bssid != null) {
					reportWifiInfo(bssid, true);
				}
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				// 上报 网络状态
				checkDailyReport();
			}
		}
	};
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this instance, so
	 * events are built and logged on that thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String bssid = (String) msg.obj;
			Logger.d("wifiInfo:" + bssid);

			HashMap<String, String> map = new HashMap<String, String>();
			map.put("funId", "dcdbw");
			map.put("cts", String.valueOf(System.currentTimeMillis()));
			HashMap<String, String> extValues = new HashMap<String, String>();
			extValues.put("hwmac", bssid);
			map.put("ext", new JSONObject(extValues).toString());

			EventLogManager.getInstance().logEvent(new JSONObject(map));
		}
	};

	private IntentFilter intentFilter;

	public static WifiEventMonitor getInstance() {
		if (null == instance) {
			instance = new WifiEventMonitor();
		}
		return instance;
	}

	public void init(Context context) {
		this.mContext = context;

		intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		registerWifiReceiver();
		
		checkDailyReport();
	}

	public void registerWifiReceiver() {
		mContext.registerReceiver(wifiReceiver, intentFilter);
	}

	public void reportWifiInfo(String bssid, boolean async) {

		// Only an invalid bssid enters this block. A null or empty one is replaced by the
		// normalized SSID of the current connection, so hwmac may then hold an SSID. Any other
		// invalid value drops the report.
		if (!StringUtils.isValid(bssid)) {
			if (bssid == null || bssid.length() <= 0) {
				final WifiManager wifiManager = (WifiManager) mContext
						.getSystemService(Context.WIFI_SERVICE);

				WifiInfo info = null;
				try {
					info = wifiManager.getConnectionInfo();
				} catch (Exception e) {
					Logger.logException(e);
				}

				Logger.d("info:" + info);
				if (info == null) {
					return;
				}

				if (info.getSSID() == null) {
					return;
				}
				bssid = StringUtils.normalizeSsid(info.getSSID());
				if (bssid == null || bssid.length() == 0) {
					return;
				}
			} else {
				return;
			}
		}

		// Message code 30000 with arg1 1; obj carries the value read back in handleMessage.
		Message message = mHandler.obtainMessage(30000, 1, 0,
				bssid);
		// Async reports are debounced: a pending report is dropped and the new one is sent after
		// 1000 ms, so a burst of broadcasts logs one event. Sync reports post at once and leave
		// pending ones alone.
		if (async) {
			if (mHandler.hasMessages(30000)) {
				mHandler.removeMessages(30000);
			}
			mHandler.sendMessageDelayed(message, 1000);
		} else {
			mHandler.sendMessage(message);
		}
	}

	private void reportGprsMode() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("funId", "dcdau");
		map.put("cts", String.valueOf(System.currentTimeMillis()));
		HashMap<String, String> extValues = new HashMap<String, String>();
		extValues.put("netmode", "g");
		map.put("ext", new JSONObject(extValues).toString());

		EventLogManager.getInstance().logEvent(new JSONObject(map));
	}

	private void reportWifiMode() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("funId", "dcdau");
		map.put("cts", String.valueOf(System.currentTimeMillis()));
		HashMap<String, String> extValues = new HashMap<String, String>();
		extValues.put("netmode", "w");
		map.put("ext", new JSONObject(extValues).toString());

		EventLogManager.getInstance().logEvent(new JSONObject(map));
	}
	
	/**
	 * Throttle for the mobile report: more than 1,800,000 ms (30 min) must pass since the stored
	 * time. A missing key reads as 0, so the first check passes.
	 */
	private boolean shouldReportDaily() {
		SharedPreferences prefs = mContext.getSharedPreferences("dc_sdk", Context.MODE_PRIVATE);
		long lastTime = prefs.getLong("dc_daily", 0);
		long now = System.currentTimeMillis();
		return now - lastTime > 1800000;
	}

	private void markDailyReport() {
		SharedPreferences prefs = mContext.getSharedPreferences("dc_sdk", Context.MODE_PRIVATE);
		// apply() writes to disk in the background, but the next shouldReportDaily already sees
		// the new value.
		prefs.edit().putLong("dc_daily", System.currentTimeMillis()).apply();
	}
	
	/**
	 * Only the mobile report is throttled. The wifi report is logged on every call while
	 * connected, that is at init and on each screen-off.
	 */
	public void checkDailyReport() {
		if(NetworkUtils.isConnected(mContext)) {
			if(NetworkUtils.isMobileConnected(mContext)) {
				if(shouldReportDaily()) {
					reportGprsMode();
					markDailyReport();
				}
			} else {
				reportWifiMode();
			}
		}
	}
}
