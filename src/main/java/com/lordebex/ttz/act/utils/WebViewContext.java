/*
 * Copies Crosswalk cookies into shared preferences and back: getCookie reads the cookie for a URL
 * and saves it under "shiftcookie", and syncCookie writes that saved string back into the cookie
 * manager for a URL.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.IO.Tags;
import com.garmero.android.Config;

import org.xwalk.core.XWalkCookieManager;

public class WebViewContext {

    /**
     * load Cookie value from cookieManager
     */
    public static String getCookie(Context context, String url) {
        XWalkCookieManager cookieManager = new XWalkCookieManager();
        String currentcookie = cookieManager.getCookie(url);
        LogCat.i("YU", "currentcookie" + currentcookie);

        //存入自己的cookiemanager
        SharedPreferencesLoader.getInstance(context);
        SharedPreferencesLoader.putString("shiftcookie", currentcookie);

        LogCat.d(Tags.COOKIE, "cookie=" + currentcookie);
        return currentcookie;
    }
    //加载cookie
    public static void syncCookie(Context context, String url) {
        LogCat.i("WEBCOOKIE", "loading: " + url);
        // Any URL under the remote base is mapped to the base itself, so the cookies are set for
        // the base URL rather than the page URL.
        if(url.startsWith(Config.getRemoteBase())) {
            url = Config.getRemoteBase();
        }

        SharedPreferencesLoader.getInstance(context);
        String cookie = SharedPreferencesLoader.getString("shiftcookie", "");
        LogCat.d(Tags.COOKIE, "同步 " + url + "   cookie1   [" + cookie + "]");

        XWalkCookieManager xWalkCookieManager = new XWalkCookieManager();
        // Each ';'-separated piece is set on its own: "a=1; b=2" gives "a=1;" and " b=2;", and an
        // empty stored value still sets ";" once.
        String[] cookiearray = cookie.split(";");
        for (int i = 0; i < cookiearray.length;i++){
            xWalkCookieManager.setCookie(url,cookiearray[i]+";");
        }
    }
}
