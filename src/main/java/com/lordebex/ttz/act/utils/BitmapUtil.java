/*
 * Static bitmap helpers: cutting a rectangle out of a bitmap, and writing a bitmap to a path as
 * PNG.
 */
package com.lordebex.ttz.act.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * 截取图片的一部分
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        // The rectangle must lie inside the source bitmap or createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    /**
     * 以PNG格式保存图片，覆盖原文件
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // PNG is lossless, so the quality value 100 has no effect. close runs in finally even
            // when compress or flush throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
