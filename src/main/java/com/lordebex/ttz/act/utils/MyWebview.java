/*
 * Wraps a Crosswalk XWalkView behind WebView-style methods, so callers can use loadUrl, reload,
 * history navigation, user agent setup and a JavaScript bridge. Each constructor stores the
 * context and runs init, which turns off remote debugging and the animatable-view preference. Page
 * loads go through loadUrl, which posts the load through UIHandler and logs the URL. execJS reuses
 * it for javascript: URLs.
 */
package com.lordebex.ttz.act.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.bean.UserInfo;
import com.garmero.android.Config;
import com.garmero.android.logger.LogHub;

import org.xwalk.core.XWalkNavigationHistory;
import org.xwalk.core.XWalkPreferences;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class MyWebview extends XWalkView {

    public MyWebview(Context context) {
        super(context);
        this.context = context;
        this.init();
    }

    public MyWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.init();
    }

    public MyWebview(Context context, Activity activity) {
        super(context, activity);
        this.context = context;
        this.init();
    }

    Context context;

    private void init() {

        XWalkPreferences.setValue(XWalkPreferences.REMOTE_DEBUGGING, false);
        try{
            // Failure to set this preference is reported and does not stop construction.
            XWalkPreferences.setValue(XWalkPreferences.ANIMATABLE_XWALK_VIEW, false);
        } catch(Exception e) {
            ExceptionUtil.showException("crosswalk", e);
        }

        LogCat.d("crosswalk", "crosswalk init");
    }

    public void loadUrl(final String url) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null content argument makes Crosswalk load the URL itself.
                load(url, null);
                LogHub.recordAction("Loaded url to webview: " + url);
            }
        });
    }

    public void setWebChromeClient(XWalkUIClient xWalkUIClient) {
        super.setUIClient(xWalkUIClient);
    }

    public void destroy() {
        this.onDestroy();
    }

    // crosswalk not support
    public void freeMemory() {
    }

    // crosswalk not support
    public void setWebViewClient() {

    }


    public void reload() {

        // Reloads while bypassing the cache.
        this.reload(XWalkView.RELOAD_IGNORE_CACHE);
    }

    public boolean canGoBack() {
            return this.getNavigationHistory().canGoBack();
    }

    public void goBack() {
        // Moves one entry back in the Crosswalk navigation history.
        this.getNavigationHistory().navigate(XWalkNavigationHistory.Direction.BACKWARD, 1);
    }

    public void clearHistory() {
        this.getNavigationHistory().clear();
    }

    public void setUserAgent() {
        UserInfo userInfo = GlobalUserInfo.getUserInfo();
        String customerId = null;
        // Without stored user info the id stays null and the base agent is used; with it, the
        // agent gains " u" plus the id, so id 42 gives the base agent followed by " u42".
        if(userInfo != null)
            customerId = userInfo.getCustomer_id() + "";
        // The package lookup can throw NameNotFoundException, in which case the user agent is left
        // unchanged.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String version = pi.versionName;

            if(StringUtil.isEmptyOrNull(customerId)) {
                LogCat.d("USERAGENT", Config.getUserAgent(context));
                this.setUserAgentString(Config.getUserAgent(context));
            }else{
                LogCat.d("USERAGENT", Config.getUserAgent(context) + " u" + customerId);
                this.setUserAgentString(Config.getUserAgent(context) + " u" + customerId);
            }

        }catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void setJSCallback(Activity activity) {
        // Exposes a JSCallbackObjectFilter for the activity to page scripts as the global object
        // jsApiBridge.
        this.addJavascriptInterface(new JSCallbackObjectFilter(activity, this), "jsApiBridge");
    }

    public void execJS(final String cmd) {
        // Runs script by loading it as a javascript: URL, so it goes through the same posted load
        // as loadUrl.
        this.loadUrl("javascript: " + cmd);
    }

};
