/*
 * Keeps a static registry of loading overlays by key and at most one shown overlay per activity.
 * registerDialog stores a Content record with the view, the size and the back-key setting. show
 * looks that record up, closes whatever the activity already shows, and builds a translucent
 * Dialog from the record. It then records the new dialog in showing. dismiss and the back-key
 * cancel listener are the two paths that take an entry out of showing.
 */
package com.jalviren.androidutils.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * LoadingHelper: 全屏遮罩式的加载框 <br>
 * registerDialog 以 key 登记内容 View 及其大小，show 在指定界面上显示，dismiss 关闭该界面上的加载框。须在主线程调用。
 */
public class LoadingHelper {

    /**
     * Registering the same key again replaces the earlier Content.
     */
    private static final Map<String, Content> contents = new HashMap<String, Content>();
    /**
     * Maps each activity to its current dialog. show overwrites the entry, and dismiss or a
     * back-key cancel removes it.
     */
    private static final Map<Activity, Dialog> showing = new HashMap<Activity, Dialog>();

    /**
     * @param cancelable 为 true 时返回键关闭加载框并通知 show 的 onBack；为 false 时返回键无效
     */
    public static void registerDialog(String key, View contentView, int width, int height, boolean cancelable) {
        contents.put(key, new Content(contentView, width, height, cancelable));
    }

    /**
     * 在 activity 上显示 key 登记的加载框，替换该界面上已显示的加载框
     *
     * @param onBack 返回键关闭加载框后收到一条消息，可为 null
     */
    public static void show(final Activity activity, String key, final Handler onBack) {
        Content content = contents.get(key);
        // The old overlay is closed before the finishing check. A finishing activity therefore
        // still loses its previous dialog, even though no new one is shown.
        dismiss(activity);
        if (activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(content.view);
        dialog.setCancelable(content.cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A back-key cancel can arrive after show has already stored a newer dialog for
                // this activity. Comparing with this dialog keeps such a late cancel from dropping
                // the newer entry.
                if (showing.get(activity) == dialog) {
                    showing.remove(activity);
                }
                if (onBack != null) {
                    // The handler gets an empty message whose what is 0.
                    onBack.sendEmptyMessage(0);
                }
            }
        });
        dialog.show();
        // The registered width and height are applied to the window after show(), once the dialog
        // has a live window.
        dialog.getWindow().setLayout(content.width, content.height);
        showing.put(activity, dialog);
    }

    public static void dismiss(Activity activity) {
        // remove returns null when the activity has no overlay, so dismissing twice does nothing.
        // isShowing skips a dialog that is already closed.
        Dialog dialog = showing.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static class Content {
        final View view;
        final int width;
        final int height;
        final boolean cancelable;

        Content(View view, int width, int height, boolean cancelable) {
            this.view = view;
            this.width = width;
            this.height = height;
            this.cancelable = cancelable;
        }
    }

}
