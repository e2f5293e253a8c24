/*
 * Starts a payment for an order and later reports the outcome by running the page's callback
 * function in the web view. doAction saves the callback, order id, activity and web view in fields
 * for the receivers. The wifikey_pay method runs WKUtils and waits in wkpayReceiver. Any other
 * method shows loading, registers payBroadcast and fetches pay parameters; apiListener then builds
 * and sends a WeChat PayReq.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.jscallback.bean.PayParamBean;
import com.jalviren.android.views.LoadingBuilder;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.wkpay.WKUtils;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.PayInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.PayinfoResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayAction extends JSCallbackAction<PayParamBean> {
    /**
     * Created in doAction before the pay-info request, because apiListener.onComplete uses it to
     * check support and send the request.
     */
    private IWXAPI api;
    private String callback;
    private Activity localContext;
    private String orderId;
    private MyWebview webview;

    private BroadcastReceiver wkpayReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to false and -1, so a broadcast without them reports failure
            // with error code -1.
            boolean result = intent.getBooleanExtra("result", false);
            int errorCode = intent.getIntExtra("errorCode", -1);
            // Placeholders are filled in order with literal String.replace. orderId goes in first,
            // and escapeJsString turns $ into a unicode escape, so an id cannot contain a later
            // placeholder such as ${result}. For callback onPay, order A1, success and code 0, the
            // result is onPay('A1', true, 0, '').
            String callbackJS = callback + "('${orderId}', ${result}, ${errorCode}, '${extra}')";
            callbackJS = callbackJS
                    .replace("${orderId}", escapeJsString(orderId))
                    .replace("${result}", result + "")
                    .replace("${errorCode}", errorCode + "")
                    .replace("${extra}", "");

            Log.i("JSPAY", "javascript:" + callbackJS);
            webview.loadUrl("javascript:" + callbackJS);
            // Unregisters itself after the first result, so each wifikey payment is reported once.
            KancartReceiverManager.unregisterReceiver(context, wkpayReceiver);
        }
    };

    private BroadcastReceiver payBroadcast = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters before the extras are read, so only the first ACTION_PAY broadcast after
            // registration is handled.
            KancartReceiverManager.unregisterReceiver(localContext, payBroadcast);
            String code = intent.getStringExtra("payCode");
            String info = intent.getStringExtra("info");

            boolean isSuccess;
            // Only the payCode string 0 counts as success; a missing or different code is a
            // failure.
            if ("0".equals(code)) {
                isSuccess = true;
            } else {

                isSuccess = false;
            }

            if (StringUtil.isEmptyOrNull(info)) {
                info = "Success";
            }

            // With callback onPay, order A1, code 0 and no info, the script is
            // onPay('A1',true,'Success'). The order id and info are escaped; the callback name
            // goes in as given.
            String callbackJS = callback + "('" + escapeJsString(orderId) + "'," + isSuccess + ",'" + escapeJsString(info) + "')";
            Log.i("JSPAY", "javascript:" + callbackJS);
            webview.loadUrl("javascript:" + callbackJS);
        }
    };

    /**
     * Escapes a value for a quoted JavaScript string literal. A backslash or either quote mark
     * gets a leading backslash. Control characters, angle brackets, $ and the two Unicode line and
     * paragraph separators become four-digit unicode escapes. A null value becomes the text null
     * through String.valueOf. Example: a'b turns into a\'b.
     */
    private static String escapeJsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '$' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected String doAction(Activity context, PayParamBean paramBean, MyWebview webview) {
        localContext = context;

        this.orderId = paramBean.getOrderId();
        this.webview = webview;

        callback = paramBean.getCallback();

        // The method match ignores case; any other value, including null, takes the WeChat route.
        if ("wifikey_pay".equalsIgnoreCase(paramBean.getMethod())) {
            WKUtils wkUtils = new WKUtils(context);
            wkUtils.authAndPay(paramBean.getOrderId());
            KancartReceiverManager.registerReceiver(context,
                    KancartReceiverManager.Action.ACTION_WK_PAY,
                    wkpayReceiver);
        } else {
            // apiListener clears the loading view, either on failure or once sendReq returns true.
            LoadingBuilder.loading(context, true);

            KancartReceiverManager.registerReceiver(localContext, KancartReceiverManager.Action.ACTION_PAY, payBroadcast);


            api = WXAPIFactory.createWXAPI(context, "WECHAT_APP_ID_PLACEHOLDER");


            // Fetches pay parameters for the order with the fixed second argument 1; the response
            // arrives in apiListener.
            UserAPI.getInstance(context).getPayInfo(orderId, "1", apiListener);
        }
        return "";
    }


    APIListener<PayinfoResp> apiListener = new APIListener<PayinfoResp>() {

        @Override
        public void onStart() {

        }


        @Override
        public void onComplete(PayinfoResp payinfoResp) {
            // Copies each server-supplied parameter into the PayReq; the timestamp becomes a
            // string by concatenation.
            PayInfo payInfo = payinfoResp.getInfo();
            PayReq req = new PayReq();
            req.appId = payInfo.getParams().getAppid();
            req.partnerId = payInfo.getParams().getPartnerid();
            Log.i("PAY", req.partnerId);
            req.prepayId = payInfo.getParams().getPrepayid();
            Log.i("PAY", req.prepayId);
            req.nonceStr = payInfo.getParams().getNoncestr();
            Log.i("PAY", req.nonceStr);
            req.timeStamp = payInfo.getParams().getTimestamp() + "";
            Log.i("PAY", req.timeStamp);
            req.packageValue = payInfo.getParams().getPackageX();
            Log.i("PAY", req.packageValue);
            req.sign = payInfo.getParams().getSign();
            Log.i("PAY", req.sign);

            req.extData = "app data";
            Log.i("PAY", req.extData);
            boolean isPaySupported;
            // The request is sent only when the installed app reports an API level at or above
            // this threshold; otherwise a toast is shown and nothing is sent.
            if (api.getWXAppSupportAPI() >= 0x22000001) {
                isPaySupported = true;
            } else {
                isPaySupported = false;
            }

            if (isPaySupported) {

                // The loading view is hidden only when sendReq returns true.
                if (api.sendReq(req)) {
                    LoadingBuilder.loading(localContext, false);
                }
            } else {
                ToastHelper.alert(localContext, "请安装最新版本微信");
            }


        }


        @Override
        public void onFail(ApiException e) {
            Log.i("PAY", "error1");

            LoadingBuilder.loading(localContext, false);

        }

    };

}
