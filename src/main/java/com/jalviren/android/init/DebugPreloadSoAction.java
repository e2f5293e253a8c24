/*
 * Init step that loads the Crosswalk native libraries through DevSoLoader, logging before and
 * after so the log shows whether the load returned.
 */
package com.jalviren.android.init;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.Init.InitAction;
import com.lordebex.ttz.utils.DevSoLoader;

public class DebugPreloadSoAction implements InitAction {

    @Override
    public void init(Context context) {
        LogCat.d("INIT", "DebugPreloadSoAction");
        DevSoLoader.devLoadCrosswalkSO(context);
        LogCat.d("INIT", "DebugPreloadSoAction Complate");
    }

}
