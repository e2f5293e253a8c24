/*
 * Parameters for image browsing: the action name plus the current picture's address.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 浏览图片参数
 */
public class BrowseImageBean extends JSActionParamBean {

    // 当前图片地址
    private String curPic;

    public String getCurPic() {
        return curPic;
    }
}
