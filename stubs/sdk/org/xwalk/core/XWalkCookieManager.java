// Stand-in for the Crosswalk SDK (org.xwalk.core): cookies kept by android.webkit.CookieManager.
package org.xwalk.core;

import android.webkit.CookieManager;

public class XWalkCookieManager {

    public String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /** A value with no cookie in it (such as ";") is ignored, as a browser's cookie store does. */
    public void setCookie(String url, String value) {
        if (value.replace(";", "").trim().isEmpty()) return;
        CookieManager.getInstance().setCookie(url, value);
    }

    public void removeAllCookie() {
        CookieManager.getInstance().removeAllCookies(null);
    }
}
