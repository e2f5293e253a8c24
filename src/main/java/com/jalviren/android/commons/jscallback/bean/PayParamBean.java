/*
 * Payment request parameters read from the page's JSON: order id, callback name and payment
 * method, next to the inherited action name. A field the JSON omits stays null.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 支付参数
 */
public class PayParamBean extends JSActionParamBean {

    // 订单号
    private String orderId;

    // 回调
    private String callback;

    // 支付方式
    private String method;

    public String getOrderId() {
        return orderId;
    }

    public String getCallback() {
        return callback;
    }

    public String getMethod() {
        return method;
    }
}
