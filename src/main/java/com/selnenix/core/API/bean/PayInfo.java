/*
 * Serializable wrapper holding one ParamsInfo object; PayinfoResp carries it as its body.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

public class PayInfo implements Serializable {
    private ParamsInfo params;

    public ParamsInfo getParams() {
        return params;
    }

    public void setParams(ParamsInfo params) {
        this.params = params;
    }
}
