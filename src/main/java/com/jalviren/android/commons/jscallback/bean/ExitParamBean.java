package com.jalviren.android.commons.jscallback.bean;

/**
 * 退出参数
 */
public class ExitParamBean extends JSActionParamBean {
}
