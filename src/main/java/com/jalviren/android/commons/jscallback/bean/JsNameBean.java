/*
 * JS action parameter holding only a callback name, which stays null until setCallback is called.
 */
package com.jalviren.android.commons.jscallback.bean;

public class JsNameBean extends JSActionParamBean {

    String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }
}
