// Stand-in for the WeChat SDK (com.tencent.mm.sdk): billing is not rebuilt. By default WeChat is
// not installed (getWXAppSupportAPI answers 0, sendReq sends nothing). Only a test's call of
// setTestAnswer makes it installed; a PayReq is then answered, with the set errCode (unpaid unless
// 0), by starting the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent gives a BaseResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    private static int supportApi = 0;
    private static int payErrCode = -2;

    /** For tests: the WeChat version every api answers (0: not installed) and the pay errCode (0: paid). */
    public static synchronized void setTestAnswer(int wxAppSupportAPI, int payResultCode) {
        supportApi = wxAppSupportAPI;
        payErrCode = payResultCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                synchronized (WXAPIFactory.class) {
                    return supportApi;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                int code;
                synchronized (WXAPIFactory.class) {
                    if (supportApi == 0) return false;
                    code = payErrCode;
                }
                if (!(req instanceof PayReq)) return false;
                String pkg = context.getPackageName();
                Intent answer = new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .putExtra("_wx_errCode", code).putExtra("_wx_errStr", code == 0 ? null : "unpaid")
                        .putExtra("_wx_prepayId", ((PayReq) req).prepayId);
                if (!(context instanceof Activity)) answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wx_errCode")) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wx_errCode", -1);
                resp.errStr = intent.getStringExtra("_wx_errStr");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
