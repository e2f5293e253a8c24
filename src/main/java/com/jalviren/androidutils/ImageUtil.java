/*
 * Shrinks an image file in place. It decodes the whole file, scales the image down to maxWidth
 * keeping the aspect ratio, and writes it back to the same path with the given quality. A file
 * that cannot be decoded raises IOException before anything is written.
 */
package com.jalviren.androidutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * ImageUtil: 图片处理
 */
public class ImageUtil {

    /**
     * 压缩图片文件：宽度超过 maxWidth 时等比缩小到 maxWidth，再按 quality(0-100) 重新编码写回原文件。<br>
     * 文件名以 .png 结尾的按 PNG 编码，其余按 JPEG。
     */
    public static void imageZip(String path, int maxWidth, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        if (bitmap.getWidth() > maxWidth) {
            // The height keeps the ratio using integer division and is at least 1. For example,
            // 4000x3000 with maxWidth 1000 gives 3000*1000/4000 = 750.
            int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // The original file is truncated only after decoding has finished. PNG is lossless, so
        // quality has no effect for .png paths.
        FileOutputStream out = new FileOutputStream(path);
        try {
            bitmap.compress(format, quality, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

}
