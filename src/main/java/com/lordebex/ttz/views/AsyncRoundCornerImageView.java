/*
 * Image view that loads from a URL and clips everything it draws to a rounded rectangle. Callers
 * first set optional placeholder resources through the chainable config methods, then call
 * loadUrl. loadUrl sizes the view, shows the loading image and attaches a listener that swaps in
 * the failure image on error. dispatchDraw rebuilds the clip from the current size on every draw.
 */
package com.lordebex.ttz.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.views.AsyncImageView;

/**
 * AsyncImageView for the drawer's avatar: drawn inside a round outline (corner radius half the
 * shorter side), sized by loadUrl, showing a default image while loading and another if the
 * load fails.
 */
public class AsyncRoundCornerImageView extends AsyncImageView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();

    private int defaultLoadingImage;
    private int defaultLoadFailedImage;

    public AsyncRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP fills the whole clipped area and crops the overflow instead of leaving empty
        // bands.
        getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 加载中显示的图片
     */
    public AsyncRoundCornerImageView configDefaultLoadingImage(int resId) {
        this.defaultLoadingImage = resId;
        return this;
    }

    /**
     * 加载失败显示的图片
     */
    public AsyncRoundCornerImageView configDefaultLoadFailedImage(int resId) {
        this.defaultLoadFailedImage = resId;
        return this;
    }

    /**
     * 把控件设为 width x height，再加载图片（宽度不超过 width）
     */
    public void loadUrl(String url, int width, int height) {
        ViewSizeHelper.getInstance(getContext()).setSize(this, width, height);
        // A value of 0 means no resource was configured, so the current image is left in place.
        if (defaultLoadingImage != 0) {
            getImageView().setImageResource(defaultLoadingImage);
        }
        setAsyncLoadListener(loadListener);
        loadUrl(url, width);
    }

    private final AsyncLoadListener loadListener = new AsyncLoadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(AsyncImageView imageView, Bitmap bitmap) {
        }

        @Override
        public void onFail(Exception e) {
            // Read when the failure happens, so a failure image configured after loadUrl still
            // takes effect.
            if (defaultLoadFailedImage != 0) {
                getImageView().setImageResource(defaultLoadFailedImage);
            }
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Half the shorter side turns the short edges into full semicircles: 80x60 gives radius 30
        // and a capsule shape, and a square view becomes a circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipRect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        // Saving and restoring keeps the clip from leaking into whatever is drawn after this
        // view's children.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
