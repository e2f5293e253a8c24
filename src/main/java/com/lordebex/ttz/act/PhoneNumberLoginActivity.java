/*
 * Opens a screen with no title bar whose injected MyWebview loads the remote user/login page under
 * Config's base URL. Before loading, it sets the web view's user agent and registers this activity
 * for JavaScript callbacks. Each resume is recorded through LogHub.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lordebex.ttz.act.utils.MyWebview;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garmero.android.Config;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

@ContentView(R.layout.activity_phonelogin)
public class PhoneNumberLoginActivity extends Activity {
    Activity context;

    @ViewInject(R.id.webview)
    MyWebview webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ViewUtils.inject sets the content view from @ContentView and fills webView, so it must
        // follow requestWindowFeature and come before any use of webView.
        ViewUtils.inject(this);
        context = this;
        webView.setUserAgent();
        webView.setJSCallback(this);
        webView.loadUrl(Config.getRemoteBase() + "user/login");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }
}
