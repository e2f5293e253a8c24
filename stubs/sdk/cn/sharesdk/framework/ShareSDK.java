// Stand-in for ShareSDK (cn.sharesdk.framework): a sign-in and share service is not rebuilt.
// It hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name, platforms.size() + 1);
            platforms.put(name, platform);
        }
        return platform;
    }
}
