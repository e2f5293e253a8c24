/*
 * onDraw maps the current scroll to a left offset for one scaled bitmap. The bitmap's left edge
 * then meets the first page and its right edge the last. Scroll changes are passed to the flow
 * indicator, and setFlowIndicator links the indicator back to this pager.
 */
package com.lordebex.ttz.act.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lordebex.ttz.views.ViewPagerFlowIndicator;

/**
 * Guide pager: draws one background bitmap behind all pages, sliding it slower than the pages,
 * and passes its scroll position on to the flow indicator.
 */
public class GuideViewPager extends ViewPager {

    private Bitmap background;
    private ViewPagerFlowIndicator flowIndicator;
    private final Rect backgroundRect = new Rect();

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackGround(Bitmap background) {
        this.background = background;
        // A ViewGroup skips onDraw by default. Clearing willNotDraw makes onDraw run, so the
        // background gets painted.
        setWillNotDraw(false);
        invalidate();
    }

    public void setFlowIndicator(ViewPagerFlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
        // Links both ways, so the indicator can reach this pager as well as receive scroll
        // updates.
        flowIndicator.setGuideViewPager(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (flowIndicator != null) {
            flowIndicator.onScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null && getAdapter() != null && getWidth() > 0 && getHeight() > 0) {
            int width = getWidth();
            int height = getHeight();
            // 背景按高度等比缩放（至少铺满宽度），第一页对齐左边，最后一页对齐右边
            int backgroundWidth = Math.max(width, background.getWidth() * height / background.getHeight());
            // For example, 5 pages with no margin give 4 * 1080 = 4320. The max with 1 keeps a
            // one-page adapter from dividing by zero.
            int maxScroll = (width + getPageMargin()) * Math.max(1, getAdapter().getCount() - 1);
            // The clamp stops overscroll past the last page from pushing the bitmap beyond its
            // right edge.
            int scrollX = Math.min(getScrollX(), maxScroll);
            // The canvas is in scrolled coordinates. With 3840, 1080 and 4320, scrollX 2160 gives
            // 2160 - 2760 * 2160 / 4320 = 780, so the bitmap moves 1380 px while the pages move
            // 2160. The long cast keeps the product from overflowing int.
            int left = scrollX - (int) ((long) (backgroundWidth - width) * scrollX / maxScroll);
            backgroundRect.set(left, 0, left + backgroundWidth, height);
            canvas.drawBitmap(background, null, backgroundRect, null);
        }
        // Runs after the background so the pager's own drawing lands on top.
        super.onDraw(canvas);
    }
}
