// Stand-in for the Baidu cyberplayer SDK (com.baidu.cyberplayer.core): a video player is a device
// that is not rebuilt. The view keeps the path, position and state; start() reports onPrepared (or
// onError when no path is set) and stopPlayback() reports onCompletion, on the main thread.
// Positions are in seconds.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.baidu.cyberplayer.subtitle.SubtitleManager;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;

public class BVideoView extends SurfaceView {

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnErrorListener onError;
    private String path;
    private int position;
    private long startedAt = -1;

    public BVideoView(Context context) {
        super(context);
    }

    /** No server is asked: the keys are not kept. */
    public static void setAKSK(String ak, String sk) {
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        onPrepared = l;
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        onCompletion = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        onError = l;
    }

    /** The stand-in has no info to report. */
    public void setOnInfoListener(OnInfoListener l) {
    }

    public void setDecodeMode(int mode) {
    }

    public SubtitleManager getSubtitlePlayManger(SubtitleErrorCallback callback) {
        return new SubtitleManager();
    }

    public synchronized void setVideoPath(String path) {
        this.path = path;
        position = 0;
        startedAt = -1;
    }

    public synchronized void seekTo(int seconds) {
        position = seconds;
        if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
    }

    public void showCacheInfo(boolean show) {
    }

    /**
     * Unlike the real player, no video is decoded or drawn here; start only begins counting time
     * from the uptime clock and posts onPrepared, or onError(1, 0) when the path is empty.
     */
    public synchronized void start() {
        final boolean playable = path != null && path.length() > 0;
        if (playable && startedAt < 0) startedAt = SystemClock.uptimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!playable) {
                    if (onError != null) onError.onError(1, 0);
                } else if (onPrepared != null) {
                    onPrepared.onPrepared();
                }
            }
        });
    }

    public synchronized int getCurrentPosition() {
        return startedAt < 0 ? position : position + (int) ((SystemClock.uptimeMillis() - startedAt) / 1000);
    }

    public synchronized void stopPlayback() {
        if (startedAt < 0) return;
        position = getCurrentPosition();
        startedAt = -1;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onCompletion != null) onCompletion.onCompletion();
            }
        });
    }
}
