/*
 * Parameters for opening a link: the action name plus the url.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 打开链接参数
 */
public class OpenUrlParamBean extends JSActionParamBean {

    // 链接地址
    private String url;

    public String getUrl() {
        return url;
    }
}
