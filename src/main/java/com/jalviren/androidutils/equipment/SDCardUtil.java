/*
 * Static helpers over Environment. One checks whether the primary external storage state equals
 * MEDIA_MOUNTED; the other returns that storage's absolute path with a trailing slash.
 */
package com.jalviren.androidutils.equipment;

import android.os.Environment;

/**
 * SDCardUtil: 外部存储
 */
public class SDCardUtil {

    /** 外部存储已挂载 */
    public static boolean existsSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录，以 "/" 结尾 */
    public static String getSDRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
    }

}
