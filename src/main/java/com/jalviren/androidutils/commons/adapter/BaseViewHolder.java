/*
 * Wraps an item view and registers itself as that view's tag, so getViewHolder reuses it later.
 * findViewById searches only within that view.
 */
package com.jalviren.androidutils.commons.adapter;

import android.view.View;

/**
 * 列表项的控件缓存，创建时把自己设为 view 的 tag
 */
public class BaseViewHolder {

    protected View baseView;

    public BaseViewHolder(View baseView) {
        this.baseView = baseView;
        baseView.setTag(this);
    }

    public View findViewById(int id) {
        return baseView.findViewById(id);
    }

}
