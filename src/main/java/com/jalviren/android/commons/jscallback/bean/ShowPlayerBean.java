/*
 * Player request parameters; height is a ratio kept as the string the page sent, and url is the
 * video address.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 播放器参数
 */
public class ShowPlayerBean extends JSActionParamBean {

    // 高度与屏幕宽度的比例
    private String height;

    // 视频地址
    private String url;

    public String getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }
}
