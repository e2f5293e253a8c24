/*
 * Static helpers for voice recordings: whether storage is writable, the path of the current AMR
 * file, and a file's size.
 */
package com.lordebex.ttz.act.utils;

import android.os.Environment;

import com.jalviren.android.context.MainApplication;

import java.io.File;

/**
 * 录音文件：存储卡是否可用、当前录音文件路径、文件大小
 */
public class AudioFileFunc {

    public static boolean isSdcardExist() {
        // Read-only mounted storage reports a different state, so it counts as absent here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 当前录音文件，与MediaRecordFunc.getCurrentFileId()同名，例如 dir + "FinalAudio3.amr"
     */
    public static String getAMRFilePath(String dir) {
        // Plain string concatenation, so dir needs its trailing separator. For example, "/rec"
        // gives "/recFinalAudio3.amr".
        return dir + "FinalAudio" + MainApplication.recordtimes + ".amr";
    }

    /**
     * 文件大小（字节），文件不存在时为0
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }
}
