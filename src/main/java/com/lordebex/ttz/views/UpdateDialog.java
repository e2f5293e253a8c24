/*
 * Update prompt whose first button downloads a new APK to the app's external files directory while
 * a custom progress notification is shown. That notification is then replaced by one whose tap
 * opens the installer for the file. showNotification stores the RemoteViews, manager and
 * notification in fields, and download's callbacks, which run the HTTP transfer from a thread
 * pool, reuse those fields. So showNotification must run first. The third button records the
 * offered version name as ignored.
 */
package com.lordebex.ttz.views;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.jalviren.android.views.UpdateDialogParent;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;
import com.jalviren.androidutils.ScopingUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.exception.ExceptionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.garmero.android.R;

import java.io.File;

public class UpdateDialog extends UpdateDialogParent {
    private Context context;
    /**
     * Fixed APK path, shared by the download target and both installer intents.
     */
    private String downloadDes;
    /**
     * Progress layout created by showNotification; onLoading and onFailure write into it, so it is
     * null until the first button has run.
     */
    private RemoteViews remoteView;
    private NotificationManager notificationManager;
    /**
     * Holds the progress notification until onSuccess replaces it with the install notification;
     * updateProgressBar compares against it to recognise stale progress posts.
     */
    private Notification notification ;
    private String downLoadUrl;
    private String versionName;

    public UpdateDialog(Context context,boolean showAnim,String downLoadUrl,String versionName) {
        super(context,showAnim);
        this.context = context;
        this.downloadDes = context.getExternalFilesDir(null)+"/ShiftGame.apk";
        this.downLoadUrl = downLoadUrl;
        this.versionName = versionName;
        // Title and three button labels; the listener's comments tie them, in the same order, to
        // the first, second and third clicks.
        setContent("新版本更新", "立即下载", "以后再说", "不再提示");
        setCustomerDialogListener(dialogListener);
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog is routed to the back-press handling.
                UpdateDialog.this.onBackPressed();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void download() {
        LogCat.d("PB","responseInfo.contentLength=dddddd");
        // The request is started from a pool thread; the callbacks below use notification fields
        // already set by showNotification.
        ScopingUtil.TransmitToThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestCallBack callBackHandler = new RequestCallBack(){
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            LogCat.d("PB","responseInfo.contentLength="+current+"  "+total);
                            // Integer percentage with a zero guard: 500 of 2000 bytes gives 25,
                            // and a zero or unknown total gives 0 instead of dividing by zero.
                            updateProgressBar(notificationManager,notification,remoteView,((int)(total > 0 ? current*100/total : 0)));
                        }

                        // On completion a fresh notification is built whose tap opens the package
                        // installer for downloadDes. Storing it in the field also makes later
                        // progress posts skip their redraw.
                        @Override
                        public void onSuccess(ResponseInfo responseInfo) {
                            int icon = R.mipmap.notification_icon;// 通知栏标志
                            String appName = context.getString(com.slidingmenu.lib.R.string.app_name);
                            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            Notification.Builder builder=new Notification.Builder(context);
                            builder.setTicker("Shift");
                            builder.setSmallIcon(icon);
                            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon));
                            builder.setWhen(System.currentTimeMillis());
                            builder.setAutoCancel(true);
                            //创建一个Intent点击后跳转的页面
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置Flag
                            intent.addFlags(Notification.FLAG_ONGOING_EVENT);//设置Flag
                            //intent指向一个apk文件，点击跳转到安装界面。
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(downloadDes)),
                                    "application/vnd.android.package-archive");
                            PendingIntent pI = PendingIntent.getActivity(context, 0, intent, 0);
                            builder.setContentIntent(pI);
                            notification = builder.build();
                            notification .flags |= Notification.FLAG_AUTO_CANCEL;
                            // Same tag and id 0 as the progress notification, so this call
                            // replaces that entry rather than adding a second one.
                            notificationManager.notify(appName, 0, notification);
                        }

                        // On failure the progress layout's label is changed, and the stored
                        // notification is posted again so the change shows.
                        @Override
                        public void onFailure(HttpException e, String s) {
                            LogCat.d("PB","responseInfo.contentLength="+e.toString()+e.getCause()+e.getMessage()+s);
                            remoteView.setTextViewText(R.id.notification_appupload_tv, "下载失败");
                            notificationManager.notify(context.getString(com.slidingmenu.lib.R.string.app_name), 0, notification);
                        }
                    };
                    // A new HttpUtils per download streams to downloadDes and reports through the
                    // callback above.
                    HttpUtils http = new HttpUtils();
                    http.download(downLoadUrl,downloadDes,callBackHandler);
                } catch (Exception e) {
                    ExceptionUtil.showException("PB", e);
                    LogCat.d("PB",e.getMessage());
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification() {
        int icon = R.mipmap.notification_icon;// 通知栏标志
        String appName = context.getString(com.slidingmenu.lib.R.string.app_name);
        // The layout starts at 0 of 100 with a downloading label; updateProgressBar later writes
        // percent text and bar value into these same views.
        remoteView = new RemoteViews(context.getPackageName(), R.layout.view_notification_appupdate);
        remoteView.setProgressBar(R.id.notification_appupload_pb, 100, 0, false);
        remoteView.setImageViewResource(R.id.notification_appupload_iv, R.mipmap.icon);
        remoteView.setTextViewText(R.id.notification_appupload_tv, "正在下载...");
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder=new Notification.Builder(context);
        builder.setTicker("Shift");
        builder.setSmallIcon(icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.icon));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);
        //创建一个Intent点击后跳转的页面
        Intent intent = new Intent();
        PendingIntent pI = PendingIntent.getActivity(context, 0, intent, 0);
        builder.setContentIntent(pI);
        notification = builder.build();
        // Assigning contentView directly makes the notification show the custom progress layout
        // instead of the builder's default content.
        notification.contentView = remoteView;
        notification .flags |= Notification.FLAG_AUTO_CANCEL;
        // Posted under the app-name tag with id 0; every later notify in this class uses the same
        // pair, so each one replaces this entry.
        notificationManager.notify(appName, 0, notification);
    }

    private void updateProgressBar(final NotificationManager notificationManager,
                                          final Notification notification,
                                          final RemoteViews remoteViews,
                                          final int progress){
        // Download callbacks can arrive off the UI thread, so the update is posted; RemoteViews
        // changes only appear once notify is called again.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The percent text is written every time, even when the bar redraw below is
                // skipped.
                remoteViews.setTextViewText(R.id.notification_appupload_tv_progress,  progress+" %");
                // The notification argument was captured before the post, so it differs from the
                // field once onSuccess has swapped it. For example, a 99 post landing after
                // success would otherwise re-post the progress notification over the install one.
                // At 100 the redraw is also skipped.
                if(progress!=100 && notification == UpdateDialog.this.notification){ // 下载完成后的通知不再被进度覆盖
                    remoteViews.setProgressBar(R.id.notification_appupload_pb,  100, progress,false);
                    notificationManager.notify(context.getString(com.slidingmenu.lib.R.string.app_name), 0, notification);
                }
            }
        });

    }


    /**
     * 安装软件
     */
    public void installApk(){
        // Views the downloaded file with the package-archive type so the system installer handles
        // it.
        Intent intent=new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.fromFile(new File(downloadDes)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
    /**
     * Button handlers; the first calls showNotification before download because the download
     * callbacks use the fields it sets.
     */
    private ThreeBtnsDialogListener dialogListener = new ThreeBtnsDialogListener() {

        @Override
        public void onThirdClick() {
            //不再提示
            SharedPreferencesLoader.putString("ignore",versionName);
        }

        @Override
        public void onSecondClick() {
            //以后再说
        }

        @Override
        public void onFirstClick() {
            //立即下载
            showNotification();
            download();
        }
    };
}
