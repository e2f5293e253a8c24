/*
 * Drives a two-step flow with the Wk app through its SDK. authAndPay saves the order id and sends
 * a "login" request. getOpenId has the server trade the returned code for an openId. pay then
 * sends a "pay" request for that order. orderId is set only by getOpenId, so pay must follow
 * getOpenId on the same instance.
 */
package com.lordebex.ttz.act.utils.wkpay;

import android.app.Activity;
import android.content.Intent;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.lordebex.ttz.act.WKPayDemoActivity;
import com.lordebex.ttz.act.WkAppNoInstalled;
import com.lantern.sdk.android.BLNetwork;
import com.lantern.sdk.android.BLUtils;
import com.lantern.sdk.openapi.IWkAPI;
import com.lantern.sdk.openapi.WkAPIFactory;
import com.lantern.sdk.openapi.WkSDKParams;
import com.selnenix.core.API.WIFIKeyPayAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.WIFIKeyPayParams;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.WIFIKeyAuthResp;

/**
 * WiFi万能钥匙 授权与支付
 * 授权(login)与支付(pay)的结果由万能钥匙回到 WKEntryActivity
 */
public class WKUtils {

    private static final String TAG = "WKPay";
    private static final String APP_ID = "YOUR_WK_APP_ID";
    private static final String APP_NAME = "Shift";

    private Activity activity;
    private IWkAPI mApi;
    // 授权中的订单号，支付时使用
    private String orderId;

    public WKUtils(Activity activity) {
        this.activity = activity;
        // The API object is bound to the constructor's activity. pay reuses it even when getOpenId
        // was given another activity.
        this.mApi = WkAPIFactory.createIWkAPI(activity);
    }

    /**
     * 保存订单号（WKEntryActivity 收到授权码后读取），再请求万能钥匙授权
     */
    public void authAndPay(String orderId) {
        LogCat.d(TAG, "authAndPay orderId:" + orderId);
        SharedPreferencesLoader.getInstance(activity);
        // Persisted because the auth code returns in another activity, which reads the order id
        // under this key.
        SharedPreferencesLoader.putString("WIFIKeyPayOrderId", orderId);

        WkSDKParams req = new WkSDKParams("login");
        req.mAppId = APP_ID;
        req.mAppName = APP_NAME;
        req.mScope = "BASE";
        req.mPackageName = activity.getPackageName();
        req.mAppIcon = "http://static-host.example/imgs/apk_icon.png";

        // Without a network, only a message is shown and nothing is sent. With the Wk app
        // installed, the login request goes out. Otherwise WkAppNoInstalled is opened for a result
        // with the app id and name.
        if (!BLNetwork.isNetworkConnected(activity)) {
            BLUtils.show(activity.getApplication(), "网络异常");
        } else if (mApi.isWkAppInstalled()) {
            mApi.sendReq(req);
        } else {
            Intent intent = new Intent(activity, WkAppNoInstalled.class);
            intent.putExtra("appid", req.mAppId);
            intent.putExtra("appName", req.mAppName);
            activity.startActivityForResult(intent, WKPayDemoActivity.REQUEST_CODE_WK_AUTH_AND_PAY);
        }
    }

    /**
     * 服务端用授权码换取 openId 及支付参数
     */
    public void getOpenId(Activity activity, String code, String orderId, final WKAuthListener listener) {
        // Stored before the server answers, so it holds the latest call's order even if that call
        // fails.
        this.orderId = orderId;
        new WIFIKeyPayAPI(activity).authOnServer(code, orderId, new APIListener<WIFIKeyAuthResp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(WIFIKeyAuthResp resp) {
                // Both results are passed on unchanged, and the ApiException reaches the listener
                // as a plain Exception.
                listener.onComplete(resp);
            }

            @Override
            public void onFail(ApiException e) {
                listener.onFail(e);
            }
        });
    }

    /**
     * 用授权得到的 openId 为 getOpenId 的订单请求万能钥匙支付
     */
    public void pay(WIFIKeyPayParams params) {
        WkSDKParams req = new WkSDKParams("pay");
        req.mAppId = APP_ID;
        req.mAppName = APP_NAME;
        req.mPackageName = activity.getPackageName();
        // Only the openId comes from params. The order id comes from the last getOpenId. mScope
        // and mAppIcon, set for login, are left unset here.
        req.mOpenId = params.getOpenId();
        req.mOrderId = orderId;
        mApi.sendReq(req);
    }
}
