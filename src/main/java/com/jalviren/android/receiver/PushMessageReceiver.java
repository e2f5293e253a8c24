/*
 * Receives callbacks from the push SDK's base receiver and turns them into server calls and system
 * notifications. After a successful registration, the push token and device id are posted through
 * UserAPI if GlobalUserInfo holds a user; the empty apiListener ignores the outcome. Each text
 * message is only logged when an activity is in the foreground and the screen is unlocked;
 * otherwise sendNotification builds a notification that opens MainActivity with the url from the
 * message's custom-content JSON. The static MainApplication.notificationId counter is shared by
 * every notification, serving as both its id and its PendingIntent request code.
 */
package com.jalviren.android.receiver;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.equipment.TelephoneUtil;
import com.lordebex.ttz.act.MainActivity;
import com.lordebex.ttz.act.utils.ActivityIsOnTop;
import com.lordebex.ttz.entity.GlobalUserInfo;
import com.selnenix.core.API.UserAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.PushBean;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.PostTokenResp;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.garmero.android.R;

public class PushMessageReceiver extends XGPushBaseReceiver {

    private String TAG = "PUSH";
    /**
     * Holds the context from the most recent registration callback.
     */
    Context context;
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        this.context = context;
        // A nonzero result code means registration failed, so the code is logged and no token is
        // uploaded.
        if (i != 0) {
            LogCat.d(TAG, "注册失败:" + i);
            return;
        }
        LogCat.d(TAG, "注册成功:" + xgPushRegisterResult.getAccount() + "  token=" + xgPushRegisterResult.getToken());
        UserInfo userInfo = GlobalUserInfo.getUserInfo();
        // The token is only uploaded for a logged-in user; with no user, the registration is
        // logged and nothing is posted.
        if(userInfo != null) {
            UserAPI.getInstance(context).postToken(xgPushRegisterResult.getToken(), TelephoneUtil.getInstance(context).getDeviceId(), apiListener);
        }
    }

    /**
     * Every callback is empty, so a successful or failed token upload has no effect on the app.
     */
    APIListener<PostTokenResp> apiListener = new APIListener<PostTokenResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(PostTokenResp postTokenResp) {

        }

        @Override
        public void onFail(ApiException e) {

        }
    };

    @Override
    public void onUnregisterResult(Context context, int i) {
        LogCat.d(TAG, "反注册成功");
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        LogCat.i(TAG, "getmessage");
        LogCat.d(TAG, "getTitle = " + xgPushTextMessage.getTitle() + "\r\ngetContent = " + xgPushTextMessage.getContent() + "\r\ngetCustomContent = " +xgPushTextMessage.getCustomContent());
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A notification is posted unless both conditions hold: the app is on top and the keyguard
        // is not restricting input. A message that arrives while the screen is locked is therefore
        // notified even if the app is in front.
        if (ActivityIsOnTop.getInstance().isForeground()&&!mKeyguardManager.inKeyguardRestrictedInputMode()){
            LogCat.i(TAG, "isontop");
        }else {
            LogCat.i(TAG, "isnotontop");
            sendNotification(context, xgPushTextMessage);
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
    }

    /**
     * Empty fields are filled in before building: a missing title becomes "Shift" for both ticker
     * and content title, missing content becomes a single space, and missing custom content
     * becomes a fixed JSON object carrying a url field.
     */
    private void sendNotification(Context context, XGPushTextMessage message) {
        String ticker = message.getTitle();
        if(StringUtil.isEmptyOrNull(ticker)) {
            ticker = "Shift";
        }
        String contentText = message.getContent();
        if(StringUtil.isEmptyOrNull(contentText)) {
            contentText = " ";
        }
        String customContent = message.getCustomContent();
        if(StringUtil.isEmptyOrNull(customContent)) {
            customContent = "{\"url\":\"http://g.pushhost.example/undercover#message-center\"}";
        }
        LogCat.i(TAG, contentText);
        // Malformed JSON gives an empty bean: the notification opens the main screen with no url.
        // The literal JSON null yields a null bean, which fails at getUrl below.
        PushBean pushBean = getPushBean(customContent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(ticker); //设置statusbar显示文字
        builder.setSmallIcon(R.mipmap.notification_icon); //设置icon
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon));
        builder.setContentTitle(ticker);
        builder.setContentText(contentText);   //设置显示内容
        builder.setAutoCancel(true); //设置点击一次后消失
        //设置PendingIntent
        Intent resultIntent = new Intent(context, MainActivity.class);
        // MainActivity reads the target page from this "url" extra; it is null when the parsed
        // bean has no url.
        resultIntent.putExtra("url", pushBean.getUrl());
        // A silent push still shows the notification but skips the default sound, vibration and
        // lights.
        if(!pushBean.isSilent()) {
            builder.setDefaults(Notification.DEFAULT_ALL); //设置声音震动
        }
        // The notification id is the request code, so each notification keeps its own
        // PendingIntent and opens its own message's url.
        PendingIntent pIntentText = PendingIntent.getActivity(context, MainApplication.notificationId,resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntentText);
        LogCat.i(TAG, "buidingnotificationManager");
        // The post-increment uses the current id for this notification and then advances it. For
        // example, with id 5 both the request code and the notify id are 5, and the counter moves
        // to 6, so the next message neither replaces this notification nor overwrites its intent
        // extras.
        notificationManager.notify(MainApplication.notificationId++, builder.build());
    }

    /**
     * Parses the custom content with a new Gson instance per call; only syntax errors are caught
     * and mapped to a default bean.
     */
    private PushBean getPushBean(String json) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(json, PushBean.class);
        } catch (JsonSyntaxException e) {
            return new PushBean();
        }
    }

}
