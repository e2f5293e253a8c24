/*
 * Holds a push payload's target url and silent flag, exposed through getters only.
 */
package com.selnenix.core.API.base;

/**
 * 推送消息的自定义内容 {"url":"...","silent":false}
 */
public class PushBean {

    private String url;

    private boolean silent;

    public String getUrl() {
        return url;
    }

    public boolean isSilent() {
        return silent;
    }
}
