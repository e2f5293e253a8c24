/*
 * TextView that paints a ring under its text. progress sets the sweep of an arc that starts at the
 * top. start resets progress to 100 and posts countdownRunnable on the view's queue. The Runnable
 * lowers progress by one and reposts itself until 0, so timeMillis is spread over 100 steps. Color
 * and width setters redraw at once; a new type or time affects only later steps.
 */
package com.lordebex.ttz.act.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Round countdown button: an inner circle, an outline and a progress arc around the text. With
 * ProgressType.COUNT, start() runs the arc from full (100) down to 0 over timeMillis.
 */
public class CircleTextProgressbar extends TextView {

    public enum ProgressType {
        COUNT // 倒计时，进度从100到0
    }

    private ProgressType progressType = ProgressType.COUNT;
    /**
     * Default 3000 ms gives a 30 ms step.
     */
    private long timeMillis = 3000L;
    /**
     * setProgress does not clamp, so callers keep the value within 0 to 100.
     */
    private int progress = 100;

    private int outLineColor = Color.BLACK;
    private int inCircleColor = Color.TRANSPARENT;
    private int progressColor = Color.WHITE;
    /**
     * Stroke width in pixels. onDraw also shrinks the radius by half of it.
     */
    private int progressLineWidth = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressType(ProgressType progressType) {
        this.progressType = progressType;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    public void setInCircleColor(int inCircleColor) {
        this.inCircleColor = inCircleColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 开始倒计时：每 timeMillis/100 毫秒进度减一，到0停止
     */
    public void start() {
        // Dropping the pending step first makes a second start restart the countdown instead of
        // running two countdowns at once.
        removeCallbacks(countdownRunnable);
        setProgress(100);
        // Integer division: 3000 ms gives 30 ms per step. A timeMillis below 100 gives a 0 ms
        // step, so steps run back to back.
        postDelayed(countdownRunnable, timeMillis / 100);
    }

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // At progress 0 nothing is reposted, which ends the countdown.
            if (progressType == ProgressType.COUNT && progress > 0) {
                setProgress(progress - 1);
                postDelayed(this, timeMillis / 100);
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the stroke is kept inside the bounds so the outline is not clipped. For example, a
        // 100x80 view with width 8 gets radius 40 - 4 = 36.
        float radius = Math.min(getWidth(), getHeight()) / 2f - progressLineWidth / 2f;

        // 内圆
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(inCircleColor);
        // Fill first, then the outline, then the arc at the same radius, so the arc covers the
        // outline as it grows.
        canvas.drawCircle(cx, cy, radius, paint);

        // 外框
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(progressLineWidth);
        paint.setColor(outLineColor);
        canvas.drawCircle(cx, cy, radius, paint);

        // 进度，从顶部顺时针
        paint.setColor(progressColor);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 degrees is the top. The sweep is 360 * progress / 100 in float, so progress 25 gives
        // a 90-degree clockwise quarter.
        canvas.drawArc(arcRect, -90, 360f * progress / 100, false, paint);

        // Called last so the text is drawn over the ring.
        super.onDraw(canvas);
    }
}
