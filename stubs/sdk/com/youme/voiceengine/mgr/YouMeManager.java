// Stand-in for the YouMe voice SDK (com.youme.voiceengine.mgr): keeps the app context the engine uses.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {

    private static Context context;

    public static synchronized void Init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized boolean isInit() {
        return context != null;
    }
}
