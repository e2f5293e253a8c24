// Stand-in for the WiFi-key SDK (com.lantern.sdk): the answer of the H5 sign-in view.
package com.lantern.sdk.assit;

public interface WkAuthCallback {

    void onSuccess(String authCode);

    void onFailed(String message);
}
