/*
 * Shows a one-button message dialog from any thread. On the main thread the Runnable runs at once.
 * Otherwise init() lazily creates a main-looper Handler and the same Runnable is posted there. The
 * finishing check sits inside the Runnable, so it sees the activity's state at display time.
 */
package com.jalviren.androidutils.window;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * DialogHelper: 提示对话框 <br>
 * context 须为 Activity；任意线程均可调用，对话框在主线程显示。
 */
public class DialogHelper {

    private static Handler handler;

    /**
     * 创建主线程 Handler
     */
    public static synchronized void init() {
        // Creates the handler when it is missing or bound to another looper. Being synchronized,
        // two threads cannot both create one.
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 显示带“确定”按钮的消息对话框；界面已结束时不显示
     */
    public static void alert(final Context context, final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            init();
            handler.post(show);
        }
    }

}
