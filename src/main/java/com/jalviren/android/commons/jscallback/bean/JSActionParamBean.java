/*
 * Base request bean; Gson fills action from the JSON field of the same name.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * JS请求参数的基类，action为动作名称
 */
public class JSActionParamBean {

    private String action;

    public String getAction() {
        return action;
    }
}
