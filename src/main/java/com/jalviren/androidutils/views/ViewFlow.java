/*
 * Non-instantiable holder for the empty ViewSwitchListener interface used by page indicators.
 */
package com.jalviren.androidutils.views;

/**
 * ViewFlow: 翻页控件的公共接口
 */
public final class ViewFlow {

    private ViewFlow() {
    }

    /**
     * 翻页指示器
     */
    public interface ViewSwitchListener {
    }

}
