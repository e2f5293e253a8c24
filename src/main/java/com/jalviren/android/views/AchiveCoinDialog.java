/*
 * A dialog that shows one line of text above clickable buttons. The text comes from the
 * constructor or setContent and is copied into the view only once, in onCreate through init, so
 * any change must happen before the dialog is first shown. init binds textview1, btn1 and btn2 to
 * this class as the click listener. onClick passes the click to the ThreeBtnsDialogListener by
 * view id and then dismisses; without a listener, a click only dismisses. The setters return the
 * dialog so that calls can be chained.
 */
package com.jalviren.android.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalviren.androidutils.equipment.DisplayUtil;
import com.garmero.android.R;

public class AchiveCoinDialog extends Dialog implements android.view.View.OnClickListener {

    private String title;
    private String firstTxt = "";
    private String secondTxt = "";
    private String thirdTxt = "";

    private TextView titleTV;

    private Button firstBTN;
    private Button secondBTN;
    private Button thirdBTN;

    private ThreeBtnsDialogListener listener;

    private RelativeLayout titleLayout;

    private boolean showAnim;

    private int screenWidth;

    private Context context;

    /**
     * The caller chooses the window theme; the other constructor uses input_dialog_styles.
     */
    public AchiveCoinDialog(Context context, int theme,boolean showAnim, String firstTxt) {
        super(context, theme);
        this.context = context;
        this.showAnim = showAnim;
        this.firstTxt = firstTxt;
    }
    public AchiveCoinDialog(Context context,boolean showAnim, String firstTxt) {
        super(context, R.style.input_dialog_styles);
        this.context = context;
        this.showAnim = showAnim;
        this.firstTxt = firstTxt;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.achivecoindialog);
        init();
        // The centering and the window animation are applied only when the caller asks for them.
        if(showAnim) {
            setAnimation();
        }
    }

    private void setAnimation(){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
    }


    private void init() {
        this.screenWidth = DisplayUtil.getInstance(this.context).getWidth();
        // Touches outside the window do not close the dialog, so the buttons are the intended way
        // out.
        setCanceledOnTouchOutside(false);

        titleTV = (TextView) findViewById(R.id.textview1);

        // firstTxt is read only here, so a later setContent call does not change a dialog that has
        // already been created.
        titleTV.setText(firstTxt);

        firstBTN = (Button) findViewById(R.id.btn1);
        firstBTN.setOnClickListener(this);

        secondBTN = (Button) findViewById(R.id.btn2);
        secondBTN.setOnClickListener(this);

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public AchiveCoinDialog setGradeDialogListener(ThreeBtnsDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {

        // With no listener attached, every button just closes the dialog.
        if(listener == null) {
            defaultCancelAction();
        }else {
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
            // The dialog is dismissed after any click, including one whose id matches none of the
            // cases.
            this.dismiss();
        }
    }

    /**
     * Replaces all four stored texts and returns this for chaining; call it before show so that
     * firstTxt reaches the title view.
     */
    public AchiveCoinDialog setContent(String title ,String firstTxt, String secondTxt, String thirdTxt) {
        this.title = title;
        this.firstTxt = firstTxt;
        this.secondTxt = secondTxt;
        this.thirdTxt = thirdTxt;
        return AchiveCoinDialog.this;
    }

    /**
     * 默认取消操作
     */
    private void defaultCancelAction() {
        this.dismiss();
    }


    /**
     * One callback per button id handled in onClick.
     */
    public interface ThreeBtnsDialogListener {
        public void onFirstClick();
        public void onSecondClick();
        public void onThirdClick();
    }


}
