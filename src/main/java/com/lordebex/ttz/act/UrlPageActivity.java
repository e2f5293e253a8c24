/*
 * Full-screen activity that shows a remote page in an injected web view. The caller passes a
 * relative path in the "uri" extra, and the page loads from Config's remote base joined with that
 * path. The static starter launches it for result with request code 23, and the screen closes at
 * once when no path is given.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.content.Intent;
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
public class UrlPageActivity extends Activity {

    Activity context;

    @ViewInject(R.id.webview)
    MyWebview webView;

    private String uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set, so this comes ahead of
        // inject, which applies the @ContentView layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);

        context = this;

        uri = getIntent().getStringExtra("uri");

        if (uri == null) {
            finish();
            return;
        }

        webView.setUserAgent();
        webView.setJSCallback(this);
        // Plain concatenation with no separator added: the path "user/login" is appended directly
        // to whatever the remote base returns.
        webView.loadUrl(Config.getRemoteBase() + uri);
    }

    public static void startActivityForResult(Activity context, String uri) {

        Intent intent = new Intent(context, UrlPageActivity.class);
        intent.putExtra("uri", uri);

        // The caller gets 23 back as requestCode in its onActivityResult.
        context.startActivityForResult(intent, 23);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + getClass().toString());
    }
}
