/*
 * Parameters for an alert request: the action name plus the message to show.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 弹框参数
 */
public class AlertParamBean extends JSActionParamBean {

    // 提示内容
    private String message;

    public String getMessage() {
        return message;
    }
}
