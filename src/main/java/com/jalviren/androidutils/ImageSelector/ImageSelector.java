/*
 * Runs one image pick or camera capture through system activities, optionally passes it through
 * the system crop screen, and then copies, shrinks and re-encodes the result into a target file on
 * a worker thread. Each public entry method stores its parameters in fields via prepare and
 * launches an intent. The host activity must forward results to onActivityResult, which reads
 * those same fields to decide whether to crop next or save. save snapshots the fields, does the
 * file work on ThreadPool, and then reports onSelected and onComplete, or onCancel, on the main
 * thread through UIHandler. Only one selection is tracked at a time, because a new call overwrites
 * the fields.
 */
package com.jalviren.androidutils.ImageSelector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ImageUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.pool.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * ImageSelector: 从相册选图或拍照，可选裁剪，再按最大宽度 maxPX 缩小、按 quality 压缩后保存到指定路径。<br>
 * 界面的 onActivityResult 中，isImageSelect(requestCode) 为 true 的结果交给 onActivityResult 处理。<br>
 * 拍照与裁剪以 file:// 地址交给系统界面写入 path（应用的 targetSdkVersion 须低于 24）。
 */
public class ImageSelector {

    private static final String TAG = "ImageSelector";

    /**
     * Request codes passed to startActivityForResult. isImageSelect recognises exactly these
     * three, so the host can route their results here.
     */
    public static final int REQUEST_CODE_PICK = 0x3A01;
    public static final int REQUEST_CODE_CAMERA = 0x3A02;
    public static final int REQUEST_CODE_CROP = 0x3A03;

    /**
     * A quality of 100 means no quality re-encoding: save calls ImageUtil.imageZip only when
     * quality is below this or maxPX is positive.
     */
    private static final int DEFAULT_QUALITY = 100;

    private final Activity activity;
    private ImageSelectListener imageSelectListener;

    // 本次选择的参数
    private String path;
    /**
     * Maximum output width in pixels. Zero or a negative value keeps the original width.
     */
    private int maxPX;
    /**
     * The aspect ratio is read only when crop is true, and only if both values are positive.
     */
    private int aspectX;
    private int aspectY;
    private int quality;
    private boolean crop;
    private ImageSelectType type;

    public ImageSelector(Activity activity) {
        this.activity = activity;
    }

    public void setImageSelectListener(ImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    /**
     * 从相册选一张图，原样保存到应用缓存目录
     */
    public void singleSelectImage() {
        // Uses a timestamped name such as select_<millis>.jpeg, so picks made at different
        // milliseconds get different files.
        File file = new File(activity.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpeg");
        selectImage(file.getAbsolutePath());
    }

    /**
     * 从相册选一张图，原样保存到 path
     */
    public void selectImage(String path) {
        // With maxPX 0 and quality 100, the picked image is copied as-is, without resizing or
        // recompression.
        selectImage(path, 0, DEFAULT_QUALITY);
    }

    public void selectImage(String path, int maxPX, int quality) {
        prepare(path, maxPX, 0, 0, quality, false, ImageSelectType.TYPE_IMAGE_SELECTOR);
        pick();
    }

    public void selectImageAndCrop(String path, int aspectX, int aspectY) {
        selectImageAndCrop(path, aspectX, aspectY, 0, DEFAULT_QUALITY);
    }

    public void selectImageAndCrop(String path, int aspectX, int aspectY, int maxPX, int quality) {
        prepare(path, maxPX, aspectX, aspectY, quality, true, ImageSelectType.TYPE_IMAGE_SELECTOR);
        pick();
    }

    /**
     * 拍照，宽度超过 width 时缩小到 width；不裁剪，aspectX、aspectY 只在裁剪时使用
     */
    public void openCamera(String path, int width, int aspectX, int aspectY) {
        // crop is false on this path, so aspectX and aspectY are stored but not used for this
        // capture.
        openCamera(path, width, aspectX, aspectY, DEFAULT_QUALITY);
    }

    public void openCamera(String path, int maxPX, int aspectX, int aspectY, int quality) {
        prepare(path, maxPX, aspectX, aspectY, quality, false, ImageSelectType.TYPE_CAMERA);
        camera();
    }

    /**
     * 拍照后按 aspectX:aspectY 裁剪，输出宽度为 width
     */
    public void openCameraAndCrop(String path, int width, int aspectX, int aspectY) {
        openCameraAndCrop(path, width, aspectX, aspectY, DEFAULT_QUALITY);
    }

    public void openCameraAndCrop(String path, int maxPX, int aspectX, int aspectY, int quality) {
        prepare(path, maxPX, aspectX, aspectY, quality, true, ImageSelectType.TYPE_CAMERA);
        camera();
    }

    public boolean isImageSelect(int requestCode) {
        return requestCode == REQUEST_CODE_PICK || requestCode == REQUEST_CODE_CAMERA || requestCode == REQUEST_CODE_CROP;
    }

    /**
     * Any result other than OK, including a backed-out crop, ends the flow with onCancel. After a
     * pick, the returned content Uri is copied into path. After a capture or a crop, the image is
     * already at path because EXTRA_OUTPUT pointed there, so save(null) only post-processes it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            cancel();
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK:
                // A pick can return OK with no Intent or no Uri; both cases are treated as a
                // cancel.
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    cancel();
                } else if (crop) {
                    crop(uri, false);
                } else {
                    save(uri);
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (crop) {
                    // The crop input and output are the same file here. The true flag stops crop's
                    // fallback from copying path onto itself.
                    crop(Uri.fromFile(new File(path)), true);
                } else {
                    save(null);
                }
                break;
            case REQUEST_CODE_CROP:
                save(null);
                break;
            default:
                break;
        }
    }

    private void prepare(String path, int maxPX, int aspectX, int aspectY, int quality, boolean crop, ImageSelectType type) {
        this.path = path;
        this.maxPX = maxPX;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.quality = quality;
        this.crop = crop;
        this.type = type;
        // Creates missing parent directories so the camera, the crop screen or copy can write to
        // path. The result of mkdirs is not checked.
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_CODE_PICK);
    }

    private void camera() {
        // The camera app writes the full-size photo to this file Uri, and onActivityResult does
        // not read any data from the result Intent.
        Uri output = Uri.fromFile(new File(path));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        start(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 用系统裁剪界面裁剪 source，结果写入 path；没有裁剪界面时不裁剪直接保存
     *
     * @param sourceIsPath source 即 path 本身（拍照的结果）
     */
    private void crop(Uri source, boolean sourceIsPath) {
        Uri output = Uri.fromFile(new File(path));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // Aspect extras are sent only when both values are positive, and the output height then
        // follows the width. For example, maxPX 600 with aspect 4:3 gives outputY 600*3/4 = 450.
        if (aspectX > 0 && aspectY > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            if (maxPX > 0) {
                intent.putExtra("outputX", maxPX);
                intent.putExtra("outputY", maxPX * aspectY / aspectX);
            }
        }
        intent.putExtra("scale", true);
        // return-data false asks the crop screen to write to EXTRA_OUTPUT instead of returning a
        // bitmap in the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CROP);
        } catch (ActivityNotFoundException e) {
            LogCat.w(TAG, "没有裁剪界面，保存未裁剪的图片");
            // Fallback when no crop screen exists. A gallery source is copied uncropped; for a
            // capture, path already holds the photo.
            save(sourceIsPath ? null : source);
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogCat.w(TAG, e);
            // A missing handler activity is reported as onCancel, so the listener still gets a
            // callback.
            cancel();
        }
    }

    /**
     * 在后台把 source（为 null 时即 path 本身）保存到 path，再缩小、压缩，完成后在主线程回调
     */
    private void save(final Uri source) {
        // onSelect runs on the calling thread, before any background work starts.
        if (imageSelectListener != null) {
            imageSelectListener.onSelect();
        }
        // Fields are copied into locals so that a selection started while this task runs cannot
        // change the file or settings being processed.
        final String path = this.path;
        final int maxPX = this.maxPX;
        final int quality = this.quality;
        final ImageSelectType type = this.type;
        ThreadPool.threadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    if (source != null) {
                        copy(source, path);
                    }
                    // Catches the case where the camera or crop screen returned OK but wrote no
                    // file.
                    if (!new File(path).isFile()) {
                        throw new IOException("没有取得图片: " + path);
                    }
                    if (maxPX > 0 || quality < DEFAULT_QUALITY) {
                        // Passing Integer.MAX_VALUE as the width means imageZip never scales, so
                        // only the quality re-encoding happens.
                        ImageUtil.imageZip(path, maxPX > 0 ? maxPX : Integer.MAX_VALUE, quality);
                    }
                } catch (IOException e) {
                    LogCat.w(TAG, e);
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
                    return;
                }
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageSelectListener != null) {
                            // Single-image flows report a one-element list containing path.
                            ArrayList<String> paths = new ArrayList<String>();
                            paths.add(path);
                            imageSelectListener.onSelected(type, paths);
                            imageSelectListener.onComplete();
                        }
                    }
                });
            }
        });
    }

    private void copy(Uri source, String path) throws IOException {
        // openInputStream may throw FileNotFoundException, which is an IOException, so save turns
        // that into onCancel just like the null case.
        InputStream in = activity.getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("无法读取: " + source);
        }
        // Truncates any existing file at path before writing.
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Both streams are closed after the copy, whether it succeeded or threw.
            in.close();
            out.close();
        }
    }

    private void cancel() {
        if (imageSelectListener != null) {
            imageSelectListener.onCancel();
        }
    }

}
