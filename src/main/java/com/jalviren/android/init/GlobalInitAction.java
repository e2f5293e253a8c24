/*
 * Process-wide init step that sets up the helper libraries, the logging hub, a request hook,
 * server and local config, and the sharing SDK, timing all of this work. It runs in every process
 * of the app, but pending log items are submitted only from the main process. Config load failures
 * are logged and init continues.
 */
package com.jalviren.android.init;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.jalviren.android.context.ConfigLoader;
import com.jalviren.androidutils.ClientInfo;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.Init.InitAction;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.window.DialogHelper;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.IO.Tags;
import com.selnenix.core.IO.ServerConfigLoader;
import com.selnenix.core.net.Request;
import com.garmero.android.Config;
import com.garmero.android.logger.LogHub;

import java.io.IOException;

import org.apache.http.client.methods.HttpRequestBase;
import org.jdom.JDOMException;

public class GlobalInitAction implements InitAction {

    @Override
    public void init(Context context) {
        LogCat.showLog(false);
        UIHandler.init();
        // Config.init must come before ClientInfo.init, which reads the channel and build from
        // Config.
        Config.init(context);
        ToastHelper.init();
        DialogHelper.init();
        ClientInfo.init(context, Config.getChannel(), Config.getBuild());
        SharedPreferencesLoader.getInstance(context.getApplicationContext());

        long now = System.currentTimeMillis();
        // 各种进程都会走这里，注意应用进程的初始化和运行时初始量的大小
        LogCat.d(Tags.INIT, "进程开始初始化");

        LogHub.init(context);
        // Each request that Request passes to this hook goes to logPreRequest.
        Request.setPreSubmitCallback(new Request.Callback() {
            @Override
            public void callback(HttpRequestBase req) {
                logPreRequest(req);
            }
        });

        // Both loaders log and swallow their failures, so ShareSDK is still initialized when
        // config cannot be loaded; the second loader catches any Exception.
        try {
            ServerConfigLoader.load(context, Config.getRemoteBase());
        } catch (JDOMException | IOException e) {
            LogCat.d(Tags.INIT, "ServerConfigLoader初始化失败。");
        }

        try {
            ConfigLoader.load(context);
        } catch (Exception e) {
            LogCat.e(Tags.INIT, "配置初始化失败。");
        }

        // The main process is the one named after the package, so other processes skip submitting
        // pending log items.
        if (TextUtils.equals(ClientInfo.getPrototype().processName, ClientInfo.getPrototype().packageName)) {
            LogCat.d("LogHub", "LogHub.submitPendingItems()");
            LogHub.submitPendingItems();
        }

        ShareSDK.initSDK(context);

        LogCat.d(Tags.INIT, "全局初始化完毕。 耗时：" + (System.currentTimeMillis() - now));
    }

    private void logToRemote(Context context, int level, Object tag, Object content) {

    }


    private void logPreRequest(HttpRequestBase req) {
    }

}
