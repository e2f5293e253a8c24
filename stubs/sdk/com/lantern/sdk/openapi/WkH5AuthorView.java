// Stand-in for the WiFi-key SDK (com.lantern.sdk): the H5 sign-in page shown when the WiFi-key app
// is missing. A sign-in service is not rebuilt: once registered, it answers onSuccess with the auth
// code set by WkAPIFactory.setTestAnswer, else onFailed, on the main thread.
package com.lantern.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.lantern.sdk.assit.WkAuthCallback;

public class WkH5AuthorView extends FrameLayout {

    private WkSDKParams params;

    WkH5AuthorView(Context context) {
        super(context);
    }

    public void registerApp(WkSDKParams params) {
        this.params = params;
    }

    public void setAuthorizationCallback(final WkAuthCallback callback) {
        final String authCode = params == null ? null : WkAPIFactory.authCode();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authCode != null) callback.onSuccess(authCode);
                else callback.onFailed("not authorized");
            }
        });
    }
}
