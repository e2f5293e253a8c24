/*
 * Receives the WeChat payment result. onCreate hands the launching intent to the WeChat API, which
 * calls onResp back. onResp forwards the error code and text as an app broadcast, then closes the
 * activity.
 */
package com.garmero.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.androidutils.IO.LogCat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调，结果以 ACTION_PAY 广播给 PayAction（payCode "0" 为支付成功）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // The API reads the intent and calls onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogCat.d("PAY", "onPayFinish errCode = " + resp.errCode);
        Intent intent = new Intent();
        // The code is sent as a string, so receivers compare it with "0" rather than with a
        // number.
        intent.putExtra("payCode", String.valueOf(resp.errCode));
        intent.putExtra("info", resp.errStr);
        KancartReceiverManager.sendBroadcast(this, KancartReceiverManager.Action.ACTION_PAY, intent);
        // Finishing at once keeps this activity from lingering; it sets no layout of its own.
        finish();
    }
}
