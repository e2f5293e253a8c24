package com.lordebex.ttz.act.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard: with adjustResize the window shrinks when the
 * keyboard shows and grows back when it hides. A width change (rotation) is not a keyboard.
 */
public class InputMethodLayout extends RelativeLayout {

    public static final int KEYBOARD_STATE_HIDE = -2; // 键盘隐藏
    public static final int KEYBOARD_STATE_SHOW = -3; // 键盘弹出

    private OnKeyboardChangeListener keyboardChangeListener;

    public InputMethodLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.keyboardChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 首次布局或横竖屏切换不算键盘变化
        if (keyboardChangeListener == null || oldh == 0 || w != oldw || h == oldh) {
            return;
        }
        keyboardChangeListener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
    }

    public interface OnKeyboardChangeListener {
        void onKeyBoardStateChange(int state);
    }
}
