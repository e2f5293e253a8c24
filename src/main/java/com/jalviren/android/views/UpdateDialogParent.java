/*
 * Base for update dialogs: a CustomerDialog that inflates the updatedialog layout and leaves texts
 * and listener to callers.
 */
package com.jalviren.android.views;

import android.content.Context;

import com.garmero.android.R;

/**
 * 版本更新对话框的基类，使用 updatedialog 布局
 */
public class UpdateDialogParent extends CustomerDialog {

    public UpdateDialogParent(Context context, boolean showAnim) {
        super(context, showAnim, R.layout.updatedialog);
    }
}
