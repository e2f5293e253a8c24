/*
 * Persists three typed values through ObjectStreamIO. Each value is one serialized object file,
 * named after its key, in the app's internal files directory. Every Cache locks on itself, so a
 * set and a get on the same entry do not interleave within the process. Different entries do not
 * block each other.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.jalviren.androidutils.IO.ObjectStreamIO;
import com.selnenix.core.API.bean.Splash;
import com.selnenix.core.API.bean.UserInfo;
import com.selnenix.core.API.bean.WeChatUserInfo;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

/**
 * 本地缓存：每项序列化保存在 getFilesDir() 下的一个文件中，重启后仍然存在；set(context, null) 清除。
 */
public class CacheManager {

    // 当前登录的用户，不为 null 即已登录
    public static final Cache<UserInfo> userinfoCache = new Cache<UserInfo>("CACHE_USERINFO");

    // 微信授权得到的用户资料
    public static final Cache<WeChatUserInfo> weChatUserInfoCache = new Cache<WeChatUserInfo>("CACHE_WECHAT_USERINFO");

    // 闪屏广告
    public static final Cache<Splash> splashCache = new Cache<Splash>("CACHE_SPLASH");

    /**
     * T must be Serializable because the value is written as an object stream.
     */
    public static class Cache<T extends Serializable> {

        private final String name;

        Cache(String name) {
            this.name = name;
        }

        public synchronized void set(Context context, T value) {
            String dir = context.getFilesDir().getAbsolutePath();
            if (value == null) {
                // Deleting a missing file just returns false, so clearing twice is harmless.
                new File(dir, name).delete();
                return;
            }
            try {
                ObjectStreamIO.output(dir, value, name);
            } catch (IOException e) {
                // A failed write is only printed; the caller is not told.
                e.printStackTrace();
            }
        }

        @SuppressWarnings("unchecked")
        public synchronized T get(Context context) {
            try {
                // Any failure, such as a missing or unreadable file, returns null, which callers
                // read as nothing cached. The cast is unchecked, so a stored object of another
                // type fails only where the caller uses it.
                return (T) ObjectStreamIO.input(context.getFilesDir().getAbsolutePath(), name);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
