// Stand-in for the XG push SDK (com.tencent.android.tpush): a registration's account and token.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    private final String account;
    private final String token;

    XGPushRegisterResult(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }
}
