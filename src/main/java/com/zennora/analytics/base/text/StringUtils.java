package com.zennora.analytics.base.text;

/**
 * Text helpers for values read from the system.
 */
public class StringUtils {

    private static final String UNKNOWN_SSID = "<unknown ssid>";

    /**
     * True when the value holds something other than whitespace.
     */
    public static boolean isValid(String value) {
        return value != null && value.trim().length() > 0;
    }

    /**
     * WifiInfo.getSSID() wraps a UTF-8 name in double quotes and answers "<unknown ssid>" when
     * there is none: gives the bare name, or "" for none.
     */
    public static String normalizeSsid(String ssid) {
        if (ssid == null || UNKNOWN_SSID.equals(ssid)) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
