/*
 * Rating dialog on the gradedialog layout, with its title and three labels fixed in the
 * constructor. setGradeDialogListener returns GradeDialog, so calls can be chained.
 */
package com.jalviren.android.views;

import android.content.Context;

import com.garmero.android.R;

/**
 * 评分对话框：吐槽 / 以后再说 / 去评分
 */
public class GradeDialog extends CustomerDialog {

    public GradeDialog(Context context, boolean showAnim) {
        super(context, showAnim, R.layout.gradedialog);
        setContent("喜欢Shift吗？给我们评个分吧", "我要吐槽", "以后再说", "去评分");
    }

    public GradeDialog setGradeDialogListener(ThreeBtnsDialogListener listener) {
        setCustomerDialogListener(listener);
        return this;
    }
}
