/*
 * Derives app directories from a Context. The install directory is the parent of the APK path, and
 * the data root is the parent of the cache directory; the String variants add a trailing slash.
 */
package com.jalviren.androidutils;

import android.content.Context;

import java.io.File;

/**
 * AppContext: APP路径信息
 */
public class AppContext {

    /**
     * 获取APP的安装路径 <br>
     */
    public static String getAppInstallPath(Context context) {
        // For example, "/data/app/pkg-1/base.apk" gives "/data/app/pkg-1/".
        return new File(context.getApplicationContext().getPackageResourcePath()).getParent() + "/";
    }
    public static File getAppInstallFile(Context context) {
        return new File(context.getApplicationContext().getPackageResourcePath()).getParentFile();
    }

    /**
     * 获取APP卸载时会删除的数据目录 <br>
     */
    public static String getDataRootPath(Context context) {
        return getDataRootFile(context).getPath() + "/";
    }
    /**
     * 获取APP卸载时会删除的数据目录 <br>
     */
    public static File getDataRootFile(Context context) {
        return new File(context.getCacheDir().getParent());
    }

}
