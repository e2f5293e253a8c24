// Stand-in for the XG push SDK (com.tencent.android.tpush): a push service is not rebuilt, so it has
// no debug output to turn on.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    public static void enableDebug(Context context, boolean debug) {
    }
}
