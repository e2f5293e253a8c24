package com.lordebex.ttz.act.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.jalviren.androidutils.window.ToastHelper;

/**
 * 打开应用市场中本应用的详情页（评分）
 */
public class OpenMarket {

    public void jumpToMarket(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.alert(activity, "您的手机没有安装应用市场");
        }
    }
}
