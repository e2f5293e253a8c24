package com.lordebex.ttz.act.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * One page of the launcher guide (FragmentOne..FragmentFive). invisibleViews() hides the page's
 * views and playAnim() reveals them one after another, sliding in from the right (from the left
 * when going back) and fading in. Either call may come before the page has a view; the view then
 * starts in that state.
 */
public abstract class GuideFragment extends Fragment {

    private static final long ANIM_DURATION = 500;
    private static final long ANIM_DELAY = 150; // 控件依次出现的间隔

    private final int layoutId;
    private ViewGroup root;
    private boolean viewsVisible = true;

    protected GuideFragment(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(layoutId, container, false);
        if (!viewsVisible) {
            invisibleViews();
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
    }

    /**
     * 隐藏本页控件
     */
    public void invisibleViews() {
        viewsVisible = false;
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            child.clearAnimation();
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 播放本页控件的入场动画
     *
     * @param isBack 是否由后一页返回
     */
    public void playAnim(boolean isBack) {
        viewsVisible = true;
        if (root == null) {
            return;
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            AnimationSet anim = new AnimationSet(true);
            anim.addAnimation(new AlphaAnimation(0f, 1f));
            anim.addAnimation(new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, isBack ? -0.3f : 0.3f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
            anim.setDuration(ANIM_DURATION);
            anim.setStartOffset(i * ANIM_DELAY);
            View child = root.getChildAt(i);
            child.setVisibility(View.VISIBLE);
            child.startAnimation(anim);
        }
    }
}
