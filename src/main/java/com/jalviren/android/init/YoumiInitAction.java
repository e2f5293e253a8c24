/*
 * Init action whose init has an empty body, so running it changes nothing.
 */
package com.jalviren.android.init;

import android.content.Context;

import com.jalviren.androidutils.Init.InitAction;

public class YoumiInitAction implements InitAction {


    @Override
    public void init(Context context) {
    }

}
