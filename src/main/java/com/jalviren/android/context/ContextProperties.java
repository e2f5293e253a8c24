package com.jalviren.android.context;

/**
 * 应用配置，由 ConfigLoader 从 res/raw/kancart_config 读入
 */
public class ContextProperties {

    private static ContextProperties config = new ContextProperties();

    // SD卡缓存目录名，相对于 SDCardUtil.getSDRootPath()，不以"/"开头
    public String sdcartCacheName;

    public static ContextProperties getConfig() {
        return config;
    }
}
