/*
 * Three-button dialog. setContent only stores the texts; onCreate, which runs on the first show,
 * copies them into the views, so they must be set before that. onCreate inflates the layout chosen
 * at construction, binds textview1 and btn1 to btn3, and sets centred placement and the window
 * animation. Each button calls its listener method and then closes the dialog.
 */
package com.jalviren.android.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garmero.android.R;

/**
 * Dialog with a title and three buttons (btn1..btn3) wired to a ThreeBtnsDialogListener; any
 * button closes it after its callback. The texts are given by setContent before show().
 */
public class CustomerDialog extends Dialog implements View.OnClickListener {

    private String title;
    private String firstTxt;
    private String secondTxt;
    private String thirdTxt;

    /**
     * Must be set before any button is tapped, since onClick calls it directly.
     */
    private ThreeBtnsDialogListener listener;

    /**
     * Chosen by the constructor; subclasses pass their own layout here.
     */
    private int layoutResId;

    public CustomerDialog(Context context, boolean showAnim) {
        this(context, showAnim, R.layout.view_three_btns_dialog);
    }

    /**
     * 使用其他布局，布局中需要 textview1、btn1、btn2、btn3
     */
    protected CustomerDialog(Context context, boolean showAnim, int layoutResId) {
        super(context, R.style.input_dialog_styles);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before init, because findViewById searches it.
        setContentView(layoutResId);
        init();
        setAnimation();
    }

    private void setAnimation() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
    }

    private void init() {
        // Taps outside do not close the dialog, so it ends only through a button or the back key.
        setCanceledOnTouchOutside(false);
        setText((TextView) findViewById(R.id.textview1), title);
        // setText returns the view, so the click listener is attached in the same statement;
        // Button is a TextView, so the helper takes both.
        setText((Button) findViewById(R.id.btn1), firstTxt).setOnClickListener(this);
        setText((Button) findViewById(R.id.btn2), secondTxt).setOnClickListener(this);
        setText((Button) findViewById(R.id.btn3), thirdTxt).setOnClickListener(this);
    }

    private TextView setText(TextView view, String text) {
        view.setText(text);
        return view;
    }

    /**
     * 在show()之前调用
     */
    public CustomerDialog setContent(String title, String firstTxt, String secondTxt, String thirdTxt) {
        this.title = title;
        this.firstTxt = firstTxt;
        this.secondTxt = secondTxt;
        this.thirdTxt = thirdTxt;
        return this;
    }

    public CustomerDialog setCustomerDialogListener(ThreeBtnsDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A view with any other id calls no listener but still reaches dismiss.
        switch (v.getId()) {
            case R.id.btn1:
                listener.onFirstClick();
                break;
            case R.id.btn2:
                listener.onSecondClick();
                break;
            case R.id.btn3:
                listener.onThirdClick();
                break;
        }
        // dismiss runs after the callback, so the listener runs while the dialog is still open.
        dismiss();
    }

    public interface ThreeBtnsDialogListener {
        public void onFirstClick();
        public void onSecondClick();
        public void onThirdClick();
    }
}
