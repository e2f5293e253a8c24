package com.lordebex.ttz.share;

import android.app.NotificationManager;

/** 常驻拦管理 */
public class NotificationHelper {
	
	private static NotificationManager notificationManager;
	
	private NotificationHelper() {}
	
	/** 取消常驻栏通知 */
	public static void cancel() {
		// Both cancel forms do nothing while no NotificationManager is held.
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
