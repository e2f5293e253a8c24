/*
 * Same fields as WIFIKeyPayParamBean: the action name and an order id from JSON.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * WiFi万能钥匙支付参数
 */
public class WKPayParam extends JSActionParamBean {

    // 订单号
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
