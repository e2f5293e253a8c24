// Stand-in for the WiFi-key SDK (com.lantern.sdk): sign-in and billing are not rebuilt. By default
// the WiFi-key app is not installed and nobody signs in. Only a test's call of setTestAnswer sets
// another answer: an installed app answers a "login" request with the set auth code (retCode 0, or
// -1 with no code) and any other request with the set pay retCode (0: paid), by handing a
// WkSDKResp to the app's entry activity (WkSDKResp.ACTION).
package com.lantern.sdk.openapi;

import android.app.Activity;

import com.lantern.sdk.stub.WkSDKResp;

public class WkAPIFactory {

    private static boolean installed;
    private static String authCode;
    private static int payRetCode = -1;

    /** For tests: whether the app is installed, the auth code a sign-in gives (null: refused), the pay retCode. */
    public static synchronized void setTestAnswer(boolean appInstalled, String signInAuthCode, int payResultCode) {
        installed = appInstalled;
        authCode = signInAuthCode;
        payRetCode = payResultCode;
    }

    static synchronized String authCode() {
        return authCode;
    }

    public static WkH5AuthorView createH5View(Activity activity) {
        return new WkH5AuthorView(activity);
    }

    public static IWkAPI createIWkAPI(final Activity activity) {
        return new IWkAPI() {
            private boolean released;

            @Override
            public boolean isWkAppInstalled() {
                synchronized (WkAPIFactory.class) {
                    return installed;
                }
            }

            @Override
            public boolean sendReq(WkSDKParams params) {
                WkSDKResp resp;
                synchronized (WkAPIFactory.class) {
                    if (!installed || released) return false;
                    resp = "login".equals(params.mWhat) ? new WkSDKResp(params.mWhat, authCode == null ? -1 : 0, authCode)
                            : new WkSDKResp(params.mWhat, payRetCode, null);
                }
                String pkg = params.mPackageName != null ? params.mPackageName : activity.getPackageName();
                activity.startActivity(resp.encode(pkg));
                return true;
            }

            @Override
            public void onRelease() {
                released = true;
            }
        };
    }
}
