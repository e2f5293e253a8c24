// Stand-in for the WiFi-key SDK (com.lantern.sdk): the app's handle on the WiFi-key app.
package com.lantern.sdk.openapi;

public interface IWkAPI {

    boolean isWkAppInstalled();

    /** False when the WiFi-key app is not installed; else its reply reaches the app's entry activity. */
    boolean sendReq(WkSDKParams params);

    void onRelease();
}
