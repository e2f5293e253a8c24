package com.lordebex.ttz.utils;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;

/**
 * 开发调试时预加载 Crosswalk 的 so 库。
 * In this build org.xwalk.core is the plain Java stand-in in stubs/sdk, which has no native
 * library, so there is nothing to load.
 */
public class DevSoLoader {

    public static void devLoadCrosswalkSO(Context context) {
        LogCat.d("INIT", "Crosswalk stand-in: no native library to load");
    }
}
