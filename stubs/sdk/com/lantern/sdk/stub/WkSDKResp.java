// Stand-in for the WiFi-key SDK (com.lantern.sdk): the WiFi-key app's reply, carried to the app's
// entry activity by an intent of action ACTION (the manifest gives WKEntryActivity that filter).
package com.lantern.sdk.stub;

import android.content.Intent;

public class WkSDKResp {

    public static final String ACTION = "com.lantern.sdk.action.RESP";

    public String mWhat;
    public String mData;
    public int mRetCode;

    public WkSDKResp(String what, int retCode, String data) {
        mWhat = what;
        mRetCode = retCode;
        mData = data;
    }

    public static WkSDKResp decode(Intent intent) {
        return new WkSDKResp(intent.getStringExtra("wk_what"), intent.getIntExtra("wk_retcode", -1),
                intent.getStringExtra("wk_data"));
    }

    /** The intent that hands this reply to the app of the given package. */
    public Intent encode(String packageName) {
        return new Intent(ACTION).setPackage(packageName).putExtra("wk_what", mWhat)
                .putExtra("wk_retcode", mRetCode).putExtra("wk_data", mData);
    }

    @Override
    public String toString() {
        return "WkSDKResp{what=" + mWhat + ", retCode=" + mRetCode + ", data=" + mData + "}";
    }
}
