// Stand-in for the XG push SDK (com.tencent.android.tpush): a push service is not rebuilt.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    static boolean debug;

    public static void enableDebug(Context context, boolean debug) {
        XGPushConfig.debug = debug;
    }
}
