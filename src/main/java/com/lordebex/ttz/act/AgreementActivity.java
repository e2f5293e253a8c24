/*
 * Shows the user agreement page from the remote server inside a Crosswalk-based web view that has
 * no title bar. A custom resource client retries one load after a network-change error and logs
 * every other error. It also logs SSL errors. A JavaScript bridge object is exposed to the page
 * before the URL is loaded, so scripts on the first page can already reach it. A back button
 * closes the screen and each resume is logged.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.widget.Button;

import com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter;
import com.jalviren.androidutils.IO.LogCat;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lidroid.xutils.ViewUtils;
import com.garmero.android.Config;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

import org.xwalk.core.XWalkResourceClient;
import org.xwalk.core.XWalkView;

public class AgreementActivity extends Activity{
    Activity context;
    MyWebview webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android rejects window features
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.agreement_activity);
        Button finishBTN = (Button) findViewById(R.id.button5);
        finishBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ViewUtils.inject(this);
        context = this;
        webView = (MyWebview) findViewById(R.id.webview);
        webView.setResourceClient(new XWalkResourceClient(webView) {

            // This flag lives in the single resource client instance, so the retry happens at most
            // once for the whole life of this activity, not once per URL.
            boolean networkChangeDetected = false;

            @Override
            public void onReceivedLoadError(XWalkView view, int errorCode,
                                            String description, String failingUrl) {
                // A retry needs all three conditions: no earlier retry, a non-null description,
                // and that description containing the network-change text. Any other error,
                // including a second network change, goes to the else branch.
                if((!networkChangeDetected) && (description != null) && description.indexOf("A network change was detected") > -1) {
                    // 网络切换导致的加载错误只重试一次
                    LogCat.d("ERROR", "忽略 A network change was detected");

                    //重新加载改地址
                    networkChangeDetected = true;
                    // The flag is set before reloading, so if the reload fails the same way the
                    // error goes to the default handler instead of looping.
                    webView.loadUrl(failingUrl);
                }else{
                    LogCat.d("ERROR", description);
                    // Passing the error to the superclass keeps the default Crosswalk error
                    // behaviour for every case that is not retried.
                    super.onReceivedLoadError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedSslError(XWalkView view,
                                           ValueCallback<Boolean> callback, SslError error) {
                // This override only writes a log line and does not call the superclass.
                LogCat.d("ERROR", "ssl error");
            }
        });

        // Registered under the name "jsApiBridge", which page scripts use to reach the filter
        // object.
        webView.addJavascriptInterface(new JSCallbackObjectFilter(context, webView), "jsApiBridge");
        // The page address is the configured remote base with the relative path "user/agreement"
        // appended directly.
        webView.loadUrl(Config.getRemoteBase() + "user/agreement");
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }
}
