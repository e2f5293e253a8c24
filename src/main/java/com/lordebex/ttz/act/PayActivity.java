/*
 * Starts a WeChat payment for the order whose id arrives in the launching intent. The pay button
 * asks UserAPI for payment parameters, and apiListener copies them into a PayReq that it sends
 * through the IWXAPI handle made in onCreate. A failed lookup shows a short failure toast. The
 * check button registers the app with WeChat and shows whether the installed WeChat reports a high
 * enough API level.
 */
package com.lordebex.ttz.act;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalviren.androidutils.StringUtil;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.bean.PayInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.PayinfoResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.garmero.android.R;

public class PayActivity extends BaseActivity {
	
	/**
	 * Callback for the pay-info lookup. onComplete can use api because the pay button gets its
	 * listener only after api is created.
	 */
	APIListener<PayinfoResp> apiListener = new APIListener<PayinfoResp>() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(PayinfoResp payinfoResp) {
		PayInfo payInfo = payinfoResp.getInfo();
		
		PayReq req = new PayReq();
		req.appId = payInfo.getParams().getAppid();
		req.partnerId = payInfo.getParams().getPartnerid();
		Log.i("PAY", req.partnerId);
		req.prepayId = payInfo.getParams().getPrepayid();
		Log.i("PAY", req.prepayId);
		req.nonceStr = payInfo.getParams().getNoncestr();
		Log.i("PAY", req.nonceStr);
		// PayReq takes the timestamp as text, so the number is converted by joining it with an
		// empty string.
		req.timeStamp=payInfo.getParams().getTimestamp()+"";
		Log.i("PAY", req.timeStamp);
		req.packageValue = payInfo.getParams().getPackageX();
		Log.i("PAY", req.packageValue);
		req.sign = payInfo.getParams().getSign();
		Log.i("PAY", req.sign);
		req.extData			= "app data";
		Log.i("PAY", req.extData);
	

		api.sendReq(req);
		}

		@Override
		public void onFail(ApiException e) {
			Log.i("PAY", "error1");
			// A lookup error ends in a fixed log line and a toast. Nothing is retried, and the
			// exception itself is not logged.
			Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
			
		}
	};
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay);
        
        final String orderid=getIntent().getStringExtra("orderid");
        // Without an order id the screen stays up but does nothing: api is never created and
        // neither button gets a listener.
        if(StringUtil.isEmptyOrNull(orderid)){
        	return;
        }
        
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        final Button appayBtn = (Button) findViewById(R.id.appay_btn);
        appayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "1" argument is passed through as given. The response arrives in
				// apiListener, whose onComplete sends the request to WeChat.
				UserAPI.getInstance(context).getPayInfo(orderid, "1", apiListener);
				appayBtn.setEnabled(true);
			}
		});
        Button checkPayBtn = (Button) findViewById(R.id.check_pay_btn);
        checkPayBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// check whether the installed WeChat supports pay
				api.registerApp("YOUR_WECHAT_APP_ID");
				// True only when the reported level is at least this fixed threshold. The toast
				// shows the result as "true" or "false".
				boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
				Toast.makeText(PayActivity.this, String.valueOf(isPaySupported), Toast.LENGTH_SHORT).show();
			}
		});
        
    }
    
    @Override
    protected void initView() {
    }
    /**
     * Assigned in onCreate only after a non-empty order id is found, before either button listener
     * is attached.
     */
    private IWXAPI api;

    

}
