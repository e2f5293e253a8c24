/*
 * Entry screen that the WK SDK returns to, decoding its response from the launch intent. A "login"
 * response whose auth code is longer than ten characters is combined with the order ID saved under
 * "WIFIKeyPayOrderId" to fetch an open ID, after which wkAuthListener starts the payment. The
 * saved order ID is then cleared. Any other response is treated as a payment result: it is
 * broadcast as ACTION_WK_PAY with a boolean "result" and the SDK's "errorCode", and the screen
 * closes.
 */
package com.lordebex.ttz.act;

import android.content.Intent;
import android.os.Bundle;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.window.DialogHelper;
import com.jalviren.androidutils.window.ToastHelper;
import com.lordebex.ttz.act.utils.wkpay.WKAuthListener;
import com.lordebex.ttz.act.utils.wkpay.WKUtils;
import com.lantern.sdk.server.WkServer;
import com.lantern.sdk.stub.WkSDKResp;
import com.selnenix.core.API.resp.WIFIKeyAuthResp;

/**
 * WK SDK 登录/支付回调Activity
 */
public class WKEntryActivity extends BaseActivity {

	private WKUtils wkUtils;

	private final String TAG = "WKPay";

	/**
	 * Any exception, including a missing info or params object, fails the pay as onFail does: a
	 * toast, ACTION_WK_PAY with result false, and the screen closes.
	 */
	private WKAuthListener wkAuthListener = new WKAuthListener() {
		@Override
		public void onComplete(WIFIKeyAuthResp authResult) {

			try {

				LogCat.d(TAG,"授权完毕  openId：" + authResult.getInfo().getParams().getOpenId());
				// Payment starts only after the open ID arrives, using the params returned with
				// it.
				wkUtils.pay(authResult.getInfo().getParams());
			} catch (Exception ex) {
				onFail(ex);
			}

		}

		@Override
		public void onFail(Exception exception) {
			ToastHelper.alert(context,"支付失败");
			KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_WK_PAY, new Intent().putExtra("result",false));
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wkUtils = new WKUtils(this);
		handleIntent();
	}

	@Override
	protected void initView() {

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static final String URL = "https://wifi30.51y5.net/sso/fa.sec";

	private WkServer mServer;
	private String mAuthcode;

	private void handleIntent() {

		Intent intent = this.getIntent();
		WkSDKResp resp = WkSDKResp.decode(intent);

		LogCat.d(TAG,"WkEntryActivity 第三方约束类:" + resp.toString());
		if ("login".equals(resp.mWhat)) {
			// Data of ten characters or fewer, or none at all, counts as no usable auth code and
			// closes the screen without any broadcast.
			if (resp.mData != null && resp.mData.length() > 10) {
				mAuthcode = resp.mData;

				String orderId = SharedPreferencesLoader.getString("WIFIKeyPayOrderId");

				if (!StringUtil.isEmptyOrNull(orderId)) {
					LogCat.d(TAG,"orderId:" + orderId);

					wkUtils.getOpenId(this,mAuthcode,orderId,wkAuthListener);
				} else {
					// Without an order ID a dialog is shown and the screen stays open; nothing is
					// broadcast.
					DialogHelper.alert(context,"支付失败,错误的参数orderId");
				}

				// The order ID is cleared whether or not it was used, so a later login callback
				// finds none.
				SharedPreferencesLoader.putString("WIFIKeyPayOrderId","");
			} else {
				//unavailable
				finish();
			}

		} else {

			Intent payResultIntent = new Intent();
			if (resp.mRetCode != 0/*SUCCESS*/) {
				ToastHelper.alert(context,"支付失败");
				payResultIntent.putExtra("result",false);
			} else {
				onPaySuccess();
				payResultIntent.putExtra("result",true);
			}
			// The raw return code goes out with both outcomes, so receivers can tell which failure
			// occurred.
			payResultIntent.putExtra("errorCode",resp.mRetCode);
			KancartReceiverManager.sendBroadcast(context, KancartReceiverManager.Action.ACTION_WK_PAY, payResultIntent);
			finish();
		}
	}

	private void onPaySuccess() {
	}

}
