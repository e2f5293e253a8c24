package com.lordebex.ttz.share;

import android.app.NotificationManager;
import android.content.Context;

import com.jalviren.android.context.MainApplication;

/** 常驻拦管理 */
public class NotificationHelper {
	
	private static NotificationManager notificationManager = (NotificationManager) MainApplication.context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	private NotificationHelper() {}
	
	/** 取消常驻栏通知 */
	public static void cancel() {
		// The manager is the application's, taken when this class is first used.
		if(notificationManager != null) {
			notificationManager.cancel(0);
		}
	}
	
	/** 取消常驻栏通知 */
	public static void cancel(int notificationID) {
		if(notificationManager != null) {
			notificationManager.cancel(notificationID);
		}
	}
}
