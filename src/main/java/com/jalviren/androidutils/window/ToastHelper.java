/*
 * Shows a Toast from any thread. On the main thread it shows at once; otherwise it is posted
 * through a lazily created main-looper Handler. The Toast always uses the application context.
 */
package com.jalviren.androidutils.window;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * ToastHelper: 提示 <br>
 * 任意线程均可调用，非主线程时投递到主线程显示。
 */
public class ToastHelper {

    private static Handler handler;

    /**
     * 创建主线程 Handler
     */
    public static synchronized void init() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void alert(Context context, String msg) {
        // Short duration by default.
        alert(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void alert(Context context, final String msg, final int duration) {
        // Taken before posting, so the Runnable holds the application context rather than the
        // caller's context. context must be non-null.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
            return;
        }
        init();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, msg, duration).show();
            }
        });
    }

}
