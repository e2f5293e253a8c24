package com.jalviren.android.commons;

/**
 * 通知点击
 */
public class NotificationClickReceiver {

}
