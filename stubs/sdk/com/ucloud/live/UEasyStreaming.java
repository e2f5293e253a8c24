// Stand-in for the UCloud live SDK (com.ucloud.live): a camera and a streaming server are devices
// that are not rebuilt. It keeps the profile and state, and tells its listener on the main
// thread: STATE_PREPARED once the preview is set up, STATE_BITRATE when publishing starts. While
// publishing, getNetworkBitrate answers the profile's encoding bitrate.
package com.ucloud.live;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.ucloud.live.widget.UAspectFrameLayout;

public class UEasyStreaming {

    public static final int STATE_PREPARED = 1000;
    public static final int STATE_BITRATE = 1001;

    public enum UEncodingType { MEDIA_X264 }

    public interface UStreamingStateListener {
        void onStateChanged(int state, Object extra);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UStreamingStateListener listener;
    private UStreamingProfile profile;
    private boolean previewing;
    private boolean recording;

    public static void initStreaming(String key) {
    }

    public UEasyStreaming(Activity activity, UEncodingType encodingType) {
    }

    public void setStreamingStateListener(UStreamingStateListener listener) {
        this.listener = listener;
    }

    public void setAspectWithStreamingProfile(UAspectFrameLayout layout, UStreamingProfile profile) {
        this.profile = profile;
        if (profile.captureWidth > 0) layout.setAspectRatio((float) profile.captureHeight / profile.captureWidth);
        previewing = true;
        notifyState(STATE_PREPARED, null);
    }

    public void onResume() {
        previewing = profile != null;
    }

    public void onPause() {
        previewing = false;
    }

    public void startRecording() {
        if (profile == null || recording) return;
        recording = true;
        notifyState(STATE_BITRATE, getNetworkBitrate());
    }

    public void stopRecording() {
        recording = false;
    }

    public void release() {
        recording = false;
        previewing = false;
        listener = null;
    }

    /** No camera is opened: there is none to switch. */
    public void switchCamera(int id) {
    }

    public void switchCamera() {
    }

    public int getNetworkBitrate() {
        return recording ? profile.encodingBitrate : 0;
    }

    /** No camera is opened: the focus is reported done. */
    public void autoFocus(final Camera.AutoFocusCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAutoFocus(previewing, null);
            }
        });
    }

    private void notifyState(final int state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onStateChanged(state, extra);
            }
        });
    }
}
