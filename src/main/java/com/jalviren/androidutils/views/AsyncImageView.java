/*
 * A FrameLayout holding a match-parent ImageView, which it fills from a URL. loadUrl records the
 * url as current, calls onStart, and downloads and decodes the image on ThreadPool, then posts the
 * outcome back through UIHandler. On the main thread a result is dropped unless its url still
 * equals the current url field, so a slower earlier request cannot overwrite a newer one. Failures
 * go to onFail under the same check.
 */
package com.jalviren.androidutils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.pool.ThreadPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * AsyncImageView: 在后台线程下载网络图片，完成后显示在内部的 ImageView 中 <br>
 * 监听回调均在主线程；同一控件再次 loadUrl 后，旧地址的结果不再显示。
 */
public class AsyncImageView extends FrameLayout {

    /**
     * In milliseconds; the same value is used for both the connect timeout and the read timeout.
     */
    private static final int TIMEOUT = 15000;

    private ImageView imageView;
    private AsyncLoadListener asyncLoadListener;
    private String url;

    /**
     * This is the only constructor declared, so the view is built with an AttributeSet, as XML
     * layout inflation does.
     */
    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setAsyncLoadListener(AsyncLoadListener asyncLoadListener) {
        this.asyncLoadListener = asyncLoadListener;
    }

    public void loadUrl(String url) {
        loadUrl(url, 0);
    }

    /**
     * @param width 图片宽度超过 width 时等比缩小到 width；0 为原图
     */
    public void loadUrl(final String url, final int width) {
        // Set before the work starts; this field is what isCurrent compares each result against.
        this.url = url;
        if (asyncLoadListener != null) {
            asyncLoadListener.onStart();
        }
        ThreadPool.threadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = download(url, width);
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A later loadUrl call has changed url, so this result is discarded.
                            if (!isCurrent(url)) {
                                return;
                            }
                            imageView.setImageBitmap(bitmap);
                            if (asyncLoadListener != null) {
                                asyncLoadListener.onComplete(AsyncImageView.this, bitmap);
                            }
                        }
                    });
                } catch (final Exception e) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isCurrent(url) && asyncLoadListener != null) {
                                asyncLoadListener.onFail(e);
                            }
                        }
                    });
                }
            }
        });
    }

    private boolean isCurrent(String loadedUrl) {
        // Null-safe equality: a load started with a null url counts as current only while url is
        // still null.
        return loadedUrl == null ? url == null : loadedUrl.equals(url);
    }

    /**
     * Reads the whole response body into memory before decoding.
     */
    private static Bitmap download(String url, int width) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        try {
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("无法解码图片: " + url);
            }
            if (width > 0 && bitmap.getWidth() > width) {
                // Keeps the ratio with integer division. For example, 1200x800 at width 300 gives
                // 800*300/1200 = 200.
                int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            return bitmap;
        } finally {
            // Disconnecting in finally releases the connection after both success and failure.
            connection.disconnect();
        }
    }

    /**
     * 加载过程回调（主线程）
     */
    public interface AsyncLoadListener {

        /**
         * Called synchronously from loadUrl on the caller's thread, before the download starts.
         */
        void onStart();

        /**
         * Receives this view and the bitmap already shown, scaled down if a width was given.
         */
        void onComplete(AsyncImageView imageView, Bitmap bitmap);

        /**
         * Reports the exception from the download or decode, only if that url is still the current
         * one.
         */
        void onFail(Exception e);
    }

}
