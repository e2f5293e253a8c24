// Stand-in for the XG push SDK (com.tencent.android.tpush): the app's push receiver. onReceive
// hands an ACTION_PUSH_MESSAGE intent (extras "title", "content", "custom_content") to
// onTextMessage and an ACTION_FEEDBACK intent of TYPE_REGISTER (the only result the stand-in
// sends; extras "account", "token") to onRegisterResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_TOKEN = "token";
    public static final int TYPE_REGISTER = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            onTextMessage(context, new XGPushTextMessage(intent.getStringExtra("title"),
                    intent.getStringExtra("content"), intent.getStringExtra("custom_content")));
            return;
        }
        // Only push messages and registration feedback are dispatched, and registration always
        // gets errorCode 0. This stub never calls the unregister, tag, click or shown callbacks,
        // while the XG SDK calls each one for its event.
        if (ACTION_FEEDBACK.equals(intent.getAction()) && intent.getIntExtra(EXTRA_TYPE, 0) == TYPE_REGISTER) {
            onRegisterResult(context, 0, new XGPushRegisterResult(
                    intent.getStringExtra(EXTRA_ACCOUNT), intent.getStringExtra(EXTRA_TOKEN)));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);
}
