/*
 * Shows an H5 authorization view for a login request and passes its outcome back to the activity
 * that started it. loadAuthView builds the view, registers a request filled from the launching
 * intent, and sets a callback; each callback branch shows a toast, sets a result and finishes.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalviren.androidutils.IO.LogCat;
import com.lantern.sdk.android.BLUtils;
import com.lantern.sdk.assit.WkAuthCallback;
import com.lantern.sdk.openapi.WkAPIFactory;
import com.lantern.sdk.openapi.WkH5AuthorView;
import com.lantern.sdk.openapi.WkSDKParams;

public class WkAppNoInstalled extends Activity {
    private final String TAG = "WKPay";
    WkH5AuthorView view = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(loadAuthView());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private View loadAuthView() {
        view = WkAPIFactory.createH5View(this);
        WkSDKParams req = new WkSDKParams("login");
        // appid and appName come from the intent extras; a missing extra leaves the field null.
        req.mAppId = getIntent().getStringExtra("appid");
        req.mAppName = getIntent().getStringExtra("appName");
        req.mScope = "BASE";
        req.mPackageName = getPackageName();
        req.mAppIcon = "http://img.example/indiana/static/v0/imgs/apk_icon.png";
        view.registerApp(req);
        view.setAuthorizationCallback(new WkAuthCallback() {

            @Override
            public void onSuccess(String authCode) {
                LogCat.d(TAG, "登陆成功");
                BLUtils.show(getApplication(), "登陆成功：" + authCode);
                Intent authResultIntent_Success = new Intent();
                authResultIntent_Success.putExtra("authCode", authCode);
                // Success returns RESULT_OK with the code under the extra key authCode.
                setResult(RESULT_OK, authResultIntent_Success);
                finish();
            }

            @Override
            public void onFailed(String message) {
                LogCat.d(TAG, "登陆失败：" + message);
                BLUtils.show(getApplication(), "登陆失败：" + message);
                Intent authResultIntent_Failed = new Intent();
                authResultIntent_Failed.putExtra("message", message);
                // Failure returns RESULT_CANCELED with the text under the extra key message, so
                // the caller tells the two outcomes apart by result code.
                setResult(RESULT_CANCELED
                        , authResultIntent_Failed);
                finish();
            }
        });
        return view;
    }

}
