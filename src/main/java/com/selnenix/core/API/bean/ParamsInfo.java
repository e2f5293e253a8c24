/*
 * Read-only WeChat pay parameter set; timestamp is held as a long and every other value as a
 * string.
 */
package com.selnenix.core.API.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付参数 {"appid","partnerid","prepayid","noncestr","timestamp","package","sign"}
 */
public class ParamsInfo implements Serializable {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    /**
     * package is a Java keyword, so the field is named packageX and mapped back to the JSON key
     * package.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
