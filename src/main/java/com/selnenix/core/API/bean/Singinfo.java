/*
 * Read-only sign-in result holding the single message string from the server.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 签到结果 {"message":..}
 */
public class Singinfo implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }
}
