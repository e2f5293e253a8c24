/*
 * Page indicator for a GuideViewPager. onMeasure sizes the view from the page count and radius.
 * onDraw centres one outlined circle per page and draws a filled circle that follows the pager's
 * horizontal scroll. The pager reports movement through onScrolled, which only stores the offset
 * and redraws. setColors and setGuideViewPager both re-measure, because they change the size
 * inputs.
 */
package com.lordebex.ttz.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lordebex.ttz.act.views.GuideViewPager;

/**
 * One circle per page of a GuideViewPager: every page is an outlined circle and a filled circle
 * follows the pager's scroll position.
 */
public class CircleFlowIndicator extends View implements ViewPagerFlowIndicator {

    private int radius = 4;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideViewPager viewPager;
    private int currentScroll = 0;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        activePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setStyle(Paint.Style.STROKE);
        // Defaults are white for both paints, a 4 px radius and a 1 px outline; the paints already
        // exist here because field initialisers run before the constructor body.
        setColors(Color.WHITE, Color.WHITE, radius, 1f);
    }

    /**
     * @param activeColor   当前页圆点颜色（实心）
     * @param inactiveColor 其他页圆圈颜色（空心）
     * @param radius        圆点半径 px
     * @param strokeWidth   空心圆圈线宽 px
     */
    public void setColors(int activeColor, int inactiveColor, int radius, float strokeWidth) {
        this.radius = radius;
        activePaint.setColor(activeColor);
        inactivePaint.setColor(inactiveColor);
        inactivePaint.setStrokeWidth(strokeWidth);
        requestLayout();
        invalidate();
    }

    @Override
    public void setGuideViewPager(GuideViewPager viewPager) {
        this.viewPager = viewPager;
        // viewPager must not be null; the current offset is read so the filled dot starts on the
        // right page.
        this.currentScroll = viewPager.getScrollX();
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        currentScroll = h;
        invalidate();
    }

    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = radius * 3; // 圆心距
        // With radius 4 the centres are 12 apart; three pages in a 100 px view give startX = (100
        // - 24) / 2 = 38 and centres at 38, 50 and 62.
        float startX = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, cy, radius, inactivePaint);
        }
        int pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
        // This is a fractional page index: a 720 px page with no margin and scroll 1080 gives 1.5,
        // placing the dot at 38 + 1.5 * 12 = 56. A zero page width before layout gives 0 and
        // avoids dividing by zero.
        float position = pageWidth > 0 ? (float) currentScroll / pageWidth : 0;
        canvas.drawCircle(startX + position * spacing, cy, radius, activePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 3 * radius per page, counting at least one page, plus the outline width so the
        // stroke is not cut: radius 4 and three pages request 36 x 9 before padding.
        int width = getPaddingLeft() + getPaddingRight() + Math.max(1, getCount()) * radius * 3;
        int height = getPaddingTop() + getPaddingBottom() + radius * 2 + (int) Math.ceil(inactivePaint.getStrokeWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
