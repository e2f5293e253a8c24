package com.jalviren.androidutils;

/**
 * StringUtil: 字符串工具
 */
public class StringUtil {

    /**
     * 字符串为 null 或长度为 0
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.length() == 0;
    }

}
