/*
 * Bridge object whose annotated methods the page's JavaScript calls. app_callback parses the JSON
 * only to read the action name. It answers the three recording actions itself and passes every
 * other request, as raw JSON, to JSActionExecutor with the activity and web view kept from
 * construction.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalviren.android.commons.jscallback.JSActionExecutor;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.utils.MyWebview;
import com.garmero.android.logger.LogHub;

import org.xwalk.core.JavascriptInterface;

public class JSCallbackObjectFilter {
    private Activity context;
    private MyWebview webView;

    public JSCallbackObjectFilter(Activity context, MyWebview webView) {
        super();
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public String app_callback(final String json) {
        LogCat.d("JS", "json=" + json);
        long start = System.currentTimeMillis();
        String s;
        try {
            LogHub.recordAction("app_callback: " + json);
            // A parse failure, or a null or empty json (Gson then returns null, so getAction
            // throws), lands in the catch below and yields the literal string "null".
            JSActionParamBean actionBean = new Gson().fromJson(json, JSActionParamBean.class);
            String actionname = actionBean.getAction();

            //录音相关的动作不执行，直接返回 cancel
            if ("startRecord".equals(actionname)) {
                s = "cancel";
            } else if ("stopRecord".equals(actionname)) {
                s = "cancel";
            } else if ("uploadVoice".equals(actionname)) {
                s = "cancel";
            } else {
                // The original JSON string is passed on, not the parsed bean; the bean served only
                // to pick the action name.
                s = JSActionExecutor.execute(context, webView, json);
                LogCat.d("JS", "耗时：" + (System.currentTimeMillis() - start));
            }


        } catch (Exception e) {
            ExceptionUtil.showException("JS", e);
            s = "null";
        }
        return s;
    }

    @JavascriptInterface
    public int uploadVoice() {
        // Always answers 0 without doing anything else.
        return 0;
    }

    @JavascriptInterface
    public void toast(final String show) {
        // Posted through UIHandler rather than shown directly, because bridge calls arrive off the
        // main thread.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.alert(context, show);
            }
        });

    }

}
