/*
 * Shows a fixed external article in a Crosswalk-based web view that has no title bar. The same
 * JavaScript bridge used by the agreement screen is exposed to the page. Unlike the agreement
 * screen, no custom resource client is set, so load and SSL errors get the view's default
 * handling. A back button closes the screen and each resume is logged.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jalviren.android.commons.jscallback.actionclass.JSCallbackObjectFilter;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lidroid.xutils.ViewUtils;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

public class CooperationActivity extends Activity{
    Activity context;
    MyWebview webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cooperation_activity);
        Button finishBTN = (Button) findViewById(R.id.button5);
        finishBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });


        // inject runs after setContentView here, and the views are still looked up by hand with
        // findViewById.
        ViewUtils.inject(this);
        context = this;
        webView = (MyWebview) findViewById(R.id.webview);

        // The bridge is added before loadUrl so the first page can already call "jsApiBridge".
        webView.addJavascriptInterface(new JSCallbackObjectFilter(context, webView), "jsApiBridge");
        webView.loadUrl("https://mp.weixin.qq.com/s/IGCdfZCj9giBvryj53netA");
    }
    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }
}
