/*
 * Completes a phone-number login. It sets activity result 21 with action phoneNumLoginSuccess,
 * stores the user info in the cache and in GlobalUserInfo, and copies the web view's cookies into
 * the API cookie store. It then syncs cookies for the im page and either loads that page in
 * MainActivity or finishes the login activity.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.jalviren.android.commons.jscallback.bean.PhoneloginUserInfo;
import com.jalviren.androidutils.IO.LogCat;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.CacheManager;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.WebViewContext;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.garmero.android.Config;

import java.io.IOException;

public class LoginSuccess extends JSCallbackAction<PhoneloginUserInfo> {
    Activity context;

    @Override
    protected String doAction(Activity context, PhoneloginUserInfo paramBean, MyWebview webView) {
        this.context = context;

        Intent intent = new Intent();
        intent.putExtra("action", "phoneNumLoginSuccess");
        context.setResult(21, intent);
        CacheManager.userinfoCache.set(context, paramBean.getUserInfo());
        GlobalUserInfo.setUserInfo(paramBean.getUserInfo());
        Log.i("coin", "" + paramBean.getUserInfo().getCoin());
        try {
            // A failure to save the cookie is only printed; the cookie sync and navigation below
            // still run.
            ApiCookieManager.saveCookie(context, WebViewContext.getCookie(context, webView.getUrl()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        WebViewContext.syncCookie(context, Config.getRemoteBase() + "im");

        LogCat.d("YU", "telephone login  complete @ " + context);

        // The branch depends on whether the activity's toString contains MainActivity. Any other
        // activity is finished, handing result 21 back to its caller.
        if (context.toString().contains("MainActivity")) {
            ((MainActivity) context).webView.loadUrl(Config.getRemoteBase() + "im");
        } else {
            context.finish();
        }

        return "";
    }

}
