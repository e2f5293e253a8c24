/*
 * Carries a local resource ID and a callback name for a JS action; both fields are package-private
 * and stay null until set.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 获取用于上传的文件基础路径
 */
public class FileNameBean extends JSActionParamBean {
    //本地资源ID
    String localId;
    //回调
    String callback;

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }
}
