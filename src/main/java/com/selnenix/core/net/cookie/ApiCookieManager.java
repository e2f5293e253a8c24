package com.selnenix.core.net.cookie;

import android.content.Context;

import com.jalviren.androidutils.IO.ObjectStreamIO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口用的 cookie：HashMap&lt;String,String&gt;（name → value）保存在 getFilesDir() 下的 "COOKIE" 文件中。
 */
public class ApiCookieManager {

    private static final String FILE_NAME = "COOKIE";

    private static String dir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> load(Context context) {
        try {
            return (HashMap<String, String>) ObjectStreamIO.input(dir(context), FILE_NAME);
        } catch (Exception ignored) {
            return new HashMap<String, String>();
        }
    }

    /**
     * 返回 "n1=v1; n2=v2"，没有 cookie 时返回 ""
     */
    public static synchronized String getLocalCookie(Context context) {
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> entry : load(context).entrySet()) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return cookie.toString();
    }

    /**
     * 合并 "a=1; b=2" 形式的 cookie；值为空的 cookie 被删除
     */
    public static synchronized void saveCookie(Context context, String cookie) throws IOException {
        if (cookie == null) {
            return;
        }
        HashMap<String, String> map = load(context);
        for (String pair : cookie.split(";")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String name = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            if (value.length() == 0) {
                map.remove(name);
            } else {
                map.put(name, value);
            }
        }
        ObjectStreamIO.output(dir(context), map, FILE_NAME);
    }

    public static synchronized void clearCookie(Context context) {
        try {
            ObjectStreamIO.output(dir(context), new HashMap<String, String>(), FILE_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
