// Stand-in for the XG push SDK (com.tencent.android.tpush): a push service is not rebuilt.
// registerPush makes up a device token from the account and the device, answers
// the callback on the main thread and delivers the registration result to the app's
// XGPushBaseReceiver (a broadcast of XGPushBaseReceiver.ACTION_FEEDBACK within the app).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
        registerPush(context, account, null);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes((account + "@" + device).getBytes()).toString().replace("-", "");
        final Intent result = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_REGISTER)
                .putExtra(XGPushBaseReceiver.EXTRA_ACCOUNT, account)
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onSuccess(token, 0);
                app.sendBroadcast(result);
            }
        });
    }
}
