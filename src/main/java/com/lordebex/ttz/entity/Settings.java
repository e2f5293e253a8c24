/*
 * Read-only access to the default SharedPreferences for stream settings. Each getter reads its key
 * on every call with a fixed default, so a value written elsewhere under the same key shows up on
 * the next call. Nothing in this class writes.
 */
package com.lordebex.ttz.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ucloud.live.UEasyStreaming;

/**
 * 直播推流设置，保存在默认的SharedPreferences中，未设置时使用默认值
 */
public class Settings {

    private static final String KEY_VIDEO_CAPTURE_ORIENTATION = "video_capture_orientation";
    private static final String KEY_VIDEO_ENCODING_BIT_RATE = "video_encoding_bit_rate";
    private static final String KEY_VIDEO_FRAME_RATE = "video_frame_rate";
    private static final String KEY_VIDEO_WIDTH = "video_size_width";
    private static final String KEY_VIDEO_HEIGHT = "video_size_height";
    private static final String KEY_ENCODER_TYPE = "encoder_type";
    private static final String KEY_OPEN_LOG = "open_log";

    private SharedPreferences preferences;

    public Settings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 0 横屏, 1 竖屏
     */
    public int getVideoCaptureOrientation() {
        // getInt throws ClassCastException if the key holds another type, such as a String. The
        // same holds for every getInt below.
        return preferences.getInt(KEY_VIDEO_CAPTURE_ORIENTATION, 1);
    }

    /**
     * kbps
     */
    public int getVideoEncodingBitRate() {
        return preferences.getInt(KEY_VIDEO_ENCODING_BIT_RATE, 400);
    }

    public int getVideoFrameRate() {
        return preferences.getInt(KEY_VIDEO_FRAME_RATE, 20);
    }

    public int getVideoWidth() {
        // Width and height are separate keys, so each falls back to its default on its own.
        return preferences.getInt(KEY_VIDEO_WIDTH, 640);
    }

    public int getVideoHeight() {
        return preferences.getInt(KEY_VIDEO_HEIGHT, 480);
    }

    public UEasyStreaming.UEncodingType getEncoderType() {
        // Stored as the enum constant's name. valueOf throws IllegalArgumentException for a name
        // that matches no constant.
        return UEasyStreaming.UEncodingType.valueOf(
                preferences.getString(KEY_ENCODER_TYPE, UEasyStreaming.UEncodingType.MEDIA_X264.name()));
    }

    /**
     * 是否把日志写入文件
     */
    public boolean isOpenLogRecorder() {
        // Off unless the key has been set to true.
        return preferences.getBoolean(KEY_OPEN_LOG, false);
    }
}
