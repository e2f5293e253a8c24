/*
 * Serializable wrapper holding one WIFIKeyPayParams object; WIFIKeyAuthResp uses it as its typed
 * body.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

public class WIFIKeyPay implements Serializable {

    private WIFIKeyPayParams params;

    public WIFIKeyPayParams getParams() {
        return params;
    }

    public void setParams(WIFIKeyPayParams params) {
        this.params = params;
    }
}
