/*
 * Read-only holder for the single openId string from the authorisation result.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * WIFI万能钥匙 授权结果 {"openId":..}
 */
public class WIFIKeyPayParams implements Serializable {

    private String openId;

    public String getOpenId() {
        return openId;
    }
}
