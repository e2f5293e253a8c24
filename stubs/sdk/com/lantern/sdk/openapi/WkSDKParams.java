// Stand-in for the WiFi-key SDK (com.lantern.sdk): a request to the WiFi-key app ("login" or "pay").
package com.lantern.sdk.openapi;

public class WkSDKParams {

    public final String mWhat;
    public String mAppId;
    public String mAppName;
    public String mScope;
    public String mPackageName;
    public String mAppIcon;
    public String mOpenId;
    public String mOrderId;

    public WkSDKParams(String what) {
        mWhat = what;
    }
}
