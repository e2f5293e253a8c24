/*
 * Detects that the app now points at a different remote base host than on its last start, and if
 * so drops the stored login state. init compares the host saved in shared preferences with
 * Config.getRemoteBase(), clears login data on a mismatch, then saves the current host for the
 * next start.
 */
package com.jalviren.android.init;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.Init.InitAction;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.utils.CacheManager;
import com.selnenix.core.net.cookie.ApiCookieManager;
import com.garmero.android.Config;

import org.xwalk.core.XWalkCookieManager;

public class ENVInitAction implements InitAction {

    private static final String ENV_HOST_KEY = "ENV_HOST";

    @Override
    public void init(Context context) {
        // This check must run before this run's host is stored below, or no change would ever
        // be seen.
        if(isENVChanged(context)) {
            ToastHelper.alert(context, "环境发生了改变，重新登陆");
            // Login state is cleared in each place it is held here: both user caches, the stored
            // cookie string, the API cookies and the XWalk cookie store.
            CacheManager.userinfoCache.set(context, null);
            CacheManager.weChatUserInfoCache.set(context, null);
            SharedPreferencesLoader.getInstance(context).putString("shiftcookie", "");                  // 清掉小镜用户效验cookie
            ApiCookieManager.clearCookie(context);
            XWalkCookieManager cookieManager = new XWalkCookieManager();
            cookieManager.removeAllCookie();
            LogCat.d("ENV", "清除登陆记录 CacheManager.userinfoCache=" + CacheManager.userinfoCache.get(context));
        }

        // Written on every run, whether or not the host changed: with host A saved and host B
        // current, login is cleared once and B is stored, so the next start sees no change.
        SharedPreferencesLoader.getInstance(context).putString(ENV_HOST_KEY, Config.getRemoteBase());
    }

    private boolean isENVChanged(Context context) {
        String lastENVHost = getLastENVHost(context);
        boolean changed = false;
        // A missing saved host, as on first install, counts as unchanged, so a fresh install shows
        // no toast.
        if(StringUtil.isEmptyOrNull(lastENVHost)) {
            changed = false;
            LogCat.d("ENV", "lastENVHost " + getLastENVHost(context));
        } else {
            String currentENVHost = Config.getRemoteBase();
            LogCat.d("ENV", "lastENVHost " + getLastENVHost(context) + "  currentENVHost=" + currentENVHost);
            if(!currentENVHost.equals(getLastENVHost((context)))) {
                changed = true;
            }
        }
        return changed;
    }

    private String getLastENVHost(Context context) {
        return SharedPreferencesLoader.getInstance(context).getString(ENV_HOST_KEY);
    }

}
