/*
 * Publishes the camera as a live stream through UEasyStreaming while showing a 3-2-1 countdown,
 * the network bitrate and the recorded time. onCreate builds the views and the stream, then starts
 * a thread that sends one countdown message per second to UiHandler on the main looper. initEnv
 * sizes the preview to the settings' aspect ratio, builds a profile for a fixed host and path, and
 * starts recording a second later. Bitrate redraws loop through MSG_UPDATE_BITRATE and a delayed
 * runnable until onDestroy releases the stream and clears the flag.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalviren.android.context.ContextProperties;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.ViewUtils.ViewSizeHelper;
import com.jalviren.androidutils.equipment.SDCardUtil;
import com.lordebex.ttz.act.utils.Log2FileUtil;
import com.lordebex.ttz.entity.Settings;
import com.ucloud.common.util.StringUtil;
import com.ucloud.live.UEasyStreaming;
import com.ucloud.live.UStreamingProfile;
import com.ucloud.live.widget.UAspectFrameLayout;
import com.garmero.android.R;
import com.garmero.android.logger.LogHub;

import java.util.List;
import java.util.Locale;

public class PublishVideoActivity extends Activity implements UEasyStreaming.UStreamingStateListener {

    /**
     * Bound to the main looper in init, so messages sent by the countdown thread are handled on
     * the UI thread.
     */
    private UiHandler uiHandler;
    Settings mSettings;
    private UEasyStreaming mEasyStreaming;
    private UStreamingProfile mStreamingProfile;
    View mFocusIndex;
    TextView mBitrateTxtv;
    UAspectFrameLayout mPreviewContainer;
    SurfaceView mPreviewSurfaceView;
    TextView mCountDownTxtv;
    TextView mRecordedTimeTxtv;
    /**
     * Set when the last countdown animation ends. Elapsed time is measured from this value, so
     * until then it shows 0.
     */
    long mStartRecorderTime = 0; // ms
    private Camera mCamera;
    /**
     * Keeps the one-second bitrate refresh going. onDestroy clears it.
     */
    private boolean isShowNetworkBitrate = true;
    /**
     * When true, countdown numbers are hidden instead of animated.
     */
    private boolean isShutDownCountdown = false;
    String rtmpPushStreamUrl = "stream.app.example";

    public static final int MSG_UPDATE_BITRATE = 1;
    public static final int MSG_UPDATE_COUNTDOWN = 2;
    public static final int MSG_STOP_UPDATE_BITRATE = 3;
    /**
     * The countdown runs from 3 down to 1 inclusive, with one message per step.
     */
    public static final int COUNTDOWN_START_INDEX = 3;
    public static final int COUNTDOWN_END_INDEX = 1;
    public static final int UPDATE_BITRATE_INTERVAL = 1000;
    public static final int COUNTDOWN_DELAY = 1000;

    /**
     * Reposted by handleUpdateBitrate. It queues another refresh only while the stream exists, so
     * the loop stops once onDestroy sets mEasyStreaming to null.
     */
    NotifyUpdateBitrateRunnable mNotifyUpdateBitrateRunnable = new NotifyUpdateBitrateRunnable();

    public class NotifyUpdateBitrateRunnable implements Runnable {

        @Override
        public void run() {
            if (mEasyStreaming != null) {
                notifyUpdateBitrate();
            }
        }
    }

    private static final String TAG = "PublishVideo";

    /**
     * Greatest common divisor by Euclid's method. divisor(1280, 720) steps through (720, 560),
     * (560, 160) and (160, 80), then returns 80. n must not be 0, because m % 0 throws
     * ArithmeticException.
     */
    public static int divisor(int m, int n) {
        return (m % n != 0) ? divisor(n, m % n) : n;
    }

    /**
     * 统计设备可支持的预览尺寸和照相尺寸
     * @param camera
     */
    private void logSupportPreviewPictureSize(Camera camera) {
        if (camera != null) {
            String strSize = "";
            List<Camera.Size> mSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
            for (Camera.Size size : mSupportedPreviewSizes) {
                // Each preview size is reduced by the GCD to its ratio, so 1280x720 becomes
                // "1280x720(16/9)". These entries are joined with no separator, while each picture
                // size below ends in a comma.
                int gcd = divisor(size.width, size.height);
                int ratioWidth = size.width / gcd;
                int ratioHeight = size.height / gcd;
                String ratio = "(" + ratioWidth + "/" + ratioHeight + ")";
                strSize = strSize + size.width + "x" + size.height + ratio;
            }

            String strPictureSize = "";
            List<Camera.Size> mSupportedPictureSizes = camera.getParameters().getSupportedPictureSizes();
            for (Camera.Size size : mSupportedPictureSizes) {
                strPictureSize = strPictureSize + size.width + "x" + size.height + ",";
            }
        }
    }

    @Override
    public void onStateChanged(int state, Object extra) {
        switch (state) {
            // streaming initialized
            case UEasyStreaming.STATE_PREPARED: {
                if (mEasyStreaming != null) {
                    // Once the stream is prepared, one autofocus is run. Its callback is the only
                    // place mCamera is set, and it also logs the supported sizes.
                    mEasyStreaming.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            mCamera = camera;
                            logSupportPreviewPictureSize(mCamera);
                        }
                    });
                }
            }
            break;
            // bitrate update
            case UEasyStreaming.STATE_BITRATE: {
                // The bitrate refresh is queued as a handler message rather than updating the
                // views inside this callback.
                notifyUpdateBitrate();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_layout_live_room_view);
        // Keeps the screen on while this activity's window is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // init must run before the countdown thread starts, because the thread sends to the
        // uiHandler created there.
        init();

        // startCountDown
        new Thread() {
            @Override
            public void run() {
                int i = COUNTDOWN_START_INDEX;
                // The thread sleeps before each message, so with a 1000 ms delay the numbers 3, 2
                // and 1 arrive about 1, 2 and 3 seconds after creation. An interrupted sleep is
                // only printed, and the count continues.
                do {
                    try {
                        Thread.sleep(COUNTDOWN_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Message msg = Message.obtain();
                    msg.what = MSG_UPDATE_COUNTDOWN;
                    msg.arg1 = i;
                    uiHandler.sendMessage(msg);
                    i--;
                } while (i >= COUNTDOWN_END_INDEX);
            }
        }.start();


    }

    @Override
    protected void onResume() {
        super.onResume();
        LogHub.recordAction("Resuming activity " + this.getClass().toString());
    }

    private void init() {
        // Views come first, because initEnv adds the preview surface to the mPreviewContainer that
        // initView finds.
        uiHandler = new UiHandler(this.getMainLooper());
        initView();
        initEnv();
    }


    private void initEnv() {
        mSettings = new Settings(this);
        // File logging goes to a "log" folder under the external storage cache folder, and
        // onDestroy stops it again.
        if (mSettings.isOpenLogRecorder()) {
            Log2FileUtil.getInstance().setLogCacheDir(SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName + "/log");
            Log2FileUtil.getInstance().startLog();
        }

        mPreviewContainer.removeAllViews();
        // The ratio is height over width in float. With 640 wide and 480 high it is 0.75, where
        // integer division would give 0.
        mPreviewContainer.setAspectRatio((float) mSettings.getVideoHeight() / mSettings.getVideoWidth());

        mPreviewSurfaceView = new SurfaceView(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mPreviewContainer.addView(mPreviewSurfaceView, params);

        // The stream target is the fixed host plus the path "shift-live/456". The profile below
        // takes the capture size from settings and fixes the encoding size at 240 wide by 480
        // high.
        UStreamingProfile.Stream stream = new UStreamingProfile.Stream(rtmpPushStreamUrl, "shift-live/456");

        // 构建推流参数
        mStreamingProfile = new UStreamingProfile.Builder().setVideoCaptureWidth(mSettings.getVideoWidth()).setVideoCaptureHeight(mSettings.getVideoHeight())
                .setVideoEncondingWidth(240).setVideoEncodingHeight(480)
                .setVideoEncodingBitrate(mSettings.getVideoEncodingBitRate()).setVideoEncodingFrameRate(mSettings.getVideoFrameRate()).setStream(stream).build();

        // The encoder type comes from settings. Registering this activity as the listener is what
        // drives onStateChanged.
        mEasyStreaming = new UEasyStreaming(this, mSettings.getEncoderType());
        mEasyStreaming.setStreamingStateListener(this);
        // Recording starts one second after setup, followed by the camera switch, in that order,
        // unless onDestroy has released the stream by then.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mEasyStreaming == null) {
                    return;
                }
                mEasyStreaming.startRecording();
                mEasyStreaming.switchCamera();
            }
        }, 1000);
    }

    private void initView() {
        mFocusIndex = findViewById(R.id.focus_index);
        mBitrateTxtv = (TextView) findViewById(R.id.bitrate_txtv);
        mPreviewContainer = (UAspectFrameLayout) findViewById(R.id.container);
        // The preview container's height is set to 810 through ViewSizeHelper.
        ViewSizeHelper.getInstance(getApplicationContext()).setHeight(mPreviewContainer, 810);
        mCountDownTxtv = (TextView) findViewById(R.id.countdown_txtv);
        mRecordedTimeTxtv = (TextView) findViewById(R.id.recorded_time_txtv);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mEasyStreaming is created in onCreate, so it exists by the first pause.
        mEasyStreaming.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the profile's aspect to the preview container on every start.
        mEasyStreaming.setAspectWithStreamingProfile(mPreviewContainer, mStreamingProfile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the log start in initEnv.
        if (mSettings.isOpenLogRecorder()) {
            Log2FileUtil.getInstance().stopLog();
        }

        if (mEasyStreaming != null) {
            mEasyStreaming.stopRecording();
            mEasyStreaming.release();
            mEasyStreaming = null;
        }
        // Clears pending refreshes, and the flag stops handleUpdateBitrate from scheduling another
        // one; a refresh already posted finds mEasyStreaming null and does nothing.
        uiHandler.removeMessages(MSG_UPDATE_BITRATE);
        isShowNetworkBitrate = false;
    }

    /**
     * Always goes through the handler, so the redraw runs on the main thread whoever calls this.
     */
    public void notifyUpdateBitrate() {
        Message msg = Message.obtain();
        uiHandler.removeMessages(msg.what);
        msg.what = MSG_UPDATE_BITRATE;
        uiHandler.sendMessage(msg);
    }

    public void handleUpdateBitrate() {
        if (mEasyStreaming != null && mBitrateTxtv != null) {
            mBitrateTxtv.setVisibility(View.VISIBLE);
            mBitrateTxtv.setText(mEasyStreaming.getNetworkBitrate() + "kb/s");
        }
        long currentTime = System.currentTimeMillis();
        // The duration stays 0 until the last countdown animation sets the start time. After that,
        // a start 65000 ms ago gives a duration of 65000.
        long duration = mStartRecorderTime == 0 ? 0 : currentTime - mStartRecorderTime;
        if (mRecordedTimeTxtv != null) {
            mRecordedTimeTxtv.setVisibility(View.VISIBLE);
            String retVal = StringUtil.getTimeFormatString(duration);
            mRecordedTimeTxtv.setText(retVal);
        }
        // Each run schedules the next one a second later, which keeps the loop going without
        // further library callbacks.
        if (isShowNetworkBitrate) {
            uiHandler.postDelayed(mNotifyUpdateBitrateRunnable, UPDATE_BITRATE_INTERVAL);
        }
    }

    public void handleUpdateCountdown(final int count) {
        if (mCountDownTxtv != null) {
            mCountDownTxtv.setVisibility(View.VISIBLE);
            mCountDownTxtv.setText(String.format(Locale.US, "%d", count));

            // Shrinks the number from full size to nothing around its centre over one second,
            // matching the countdown step.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(UPDATE_BITRATE_INTERVAL);
            scaleAnimation.setFillAfter(false);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mCountDownTxtv.setVisibility(View.GONE);
                    // Only the final number starts the recorded-time clock, and only if the stream
                    // still exists.
                    if (count == COUNTDOWN_END_INDEX && mEasyStreaming != null) {
                        mStartRecorderTime = System.currentTimeMillis();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            if (!isShutDownCountdown) {
                mCountDownTxtv.startAnimation(scaleAnimation);
            } else {
                mCountDownTxtv.setVisibility(View.GONE);
            }
        }
    }

    private class UiHandler extends Handler {

        public UiHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so both handlers can change views directly.
            switch (msg.what) {
                case MSG_UPDATE_BITRATE:
                    handleUpdateBitrate();
                    break;
                case MSG_UPDATE_COUNTDOWN:
                    handleUpdateCountdown(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    }
}
