// Stand-in for the WiFi-key SDK (com.lantern.sdk): shows a short message.
package com.lantern.sdk.android;

import android.content.Context;
import android.widget.Toast;

public class BLUtils {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
