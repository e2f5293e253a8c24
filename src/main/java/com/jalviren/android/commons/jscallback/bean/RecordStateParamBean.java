/*
 * Recording request parameters filled by Gson from the page's JSON; any field the JSON omits stays
 * null.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 录音参数
 */
public class RecordStateParamBean extends JSActionParamBean {

    // start 或 stop
    private String state;

    // 上传完成的回调
    private String callback;

    public String getState() {
        return state;
    }

    public String getCallback() {
        return callback;
    }
}
