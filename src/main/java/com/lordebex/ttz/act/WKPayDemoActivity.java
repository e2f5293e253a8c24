/*
 * Test screen for WK authorization. The first button builds a "login" request and, when the
 * network is up, either sends it through the WK API if the WK app is installed or opens
 * WkAppNoInstalled for result. A RESULT_OK reply to that request carries an auth code, which is
 * exchanged for an open ID with an empty order ID. The WK API created in onCreate is released in
 * onDestroy.
 */
package com.lordebex.ttz.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalviren.androidutils.IO.LogCat;
import com.lordebex.ttz.act.utils.wkpay.WKAuthListener;
import com.lordebex.ttz.act.utils.wkpay.WKUtils;
import com.lantern.sdk.android.BLNetwork;
import com.lantern.sdk.android.BLUtils;
import com.lantern.sdk.openapi.IWkAPI;
import com.lantern.sdk.openapi.WkAPIFactory;
import com.lantern.sdk.openapi.WkSDKParams;
import com.selnenix.core.API.resp.WIFIKeyAuthResp;
import com.garmero.android.R;

public class WKPayDemoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the WkAppNoInstalled screen; onActivityResult matches replies against it.
	 */
	public static final int REQUEST_CODE_WK_AUTH_AND_PAY = 900142;
	private IWkAPI mApi;

	private WKUtils wkUtils;

	private final String TAG = "WKPay";

	private WKAuthListener wkAuthListener = new WKAuthListener() {
		@Override
		public void onComplete(WIFIKeyAuthResp resp) {

		}

		@Override
		public void onFail(Exception exception) {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wkpaydemo);

		mApi = WkAPIFactory.createIWkAPI(this);
		wkUtils = new WKUtils(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogCat.d(TAG,"requestCode=" + requestCode + " resultCode=" + resultCode);
		// Only a RESULT_OK reply to this request reads the "authCode" extra; any other reply is
		// just logged above.
		if (REQUEST_CODE_WK_AUTH_AND_PAY == requestCode &&
			resultCode == RESULT_OK) {
			String authCode = data.getStringExtra("authCode");
			// The empty string stands in the order-ID slot, since no payment order exists on this
			// screen.
			wkUtils.getOpenId(this,authCode,"",wkAuthListener);
			LogCat.d(TAG,"wifi授权成功授权code:" + authCode);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mApi != null) {
			mApi.onRelease();
		}
	}


	private void login() {
		WkSDKParams req = new WkSDKParams("login");
		req.mAppId = "YOUR_WK_APP_ID";
		req.mAppName = "Shift";
		req.mScope = "BASE";
		req.mPackageName = getPackageName();
		req.mAppIcon = "http://static-host.example/imgs/apk_icon.png";

		// With no network, only a toast is shown and no request goes out.
		if (!BLNetwork.isNetworkConnected(this)) {
			BLUtils.show(getApplication(), "网络异常");
		} else {
			boolean isInstalled = mApi.isWkAppInstalled();
			if (isInstalled) {
				mApi.sendReq(req);
			} else {
				Intent intent = new Intent(this, WkAppNoInstalled.class);
				intent.putExtra("appid", req.mAppId);
				intent.putExtra("appName", req.mAppName);
				// The app ID and name travel as extras so the fallback screen can carry on the
				// same authorization.
				startActivityForResult(intent, REQUEST_CODE_WK_AUTH_AND_PAY);
			}
		}
	}


	@Override
	protected void initView() {

		// Both buttons send clicks to this activity's onClick, which dispatches on the view ID.
		Button loginBtn = (Button) findViewById(R.id.btn1);
		Button payBtn = (Button) findViewById(R.id.btn2);
		loginBtn.setOnClickListener(this);
		payBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn1:
				login();
				break;
			default:
				break;
		}
	}
}
