package com.jalviren.androidutils.views;

import android.view.View;

/**
 * ViewFlow: 翻页控件的公共接口
 */
public final class ViewFlow {

    private ViewFlow() {
    }

    /**
     * 翻到新的一页时回调
     */
    public interface ViewSwitchListener {

        /**
         * @param view     当前页的 View
         * @param position 当前页的位置
         */
        void onSwitched(View view, int position);
    }

}
