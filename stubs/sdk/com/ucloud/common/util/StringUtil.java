// Stand-in for the UCloud live SDK (com.ucloud.common.util): formats a duration as HH:mm:ss.
package com.ucloud.common.util;

import java.util.Locale;

public class StringUtil {

    public static String getTimeFormatString(long ms) {
        long s = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
