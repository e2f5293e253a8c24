/*
 * Wraps a Baidu BVideoView player. A background handler thread starts playback, and player
 * callbacks move a shared status between idle, preparing and prepared. initUI must run first: it
 * creates the view, wake lock, subtitle manager and the handler thread that later calls need.
 * setURL supplies the source. onResume takes the wake lock and posts a play event. The handler
 * thread waits on SYNC_Playing while a previous playback is not idle, then sets the path, resumes
 * from any saved position and starts. onCompletion and onError set the status back to idle and
 * notify that wait. onPause saves the position and stops the player, and onDestroy stops the
 * thread.
 */
package com.lordebex.ttz.act;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.cyberplayer.core.BVideoView;
import com.baidu.cyberplayer.subtitle.SubtitleManager;
import com.baidu.cyberplayer.subtitle.utils.SubtitleError;
import com.baidu.cyberplayer.subtitle.utils.SubtitleErrorCallback;

public class BaiduVideo implements
        BVideoView.OnPreparedListener, BVideoView.OnCompletionListener,
        BVideoView.OnErrorListener, BVideoView.OnInfoListener,
        BVideoView.OnPlayingBufferCacheListener {
    private final String TAG = "VideoViewPlayingActivity";
    private String mVideoSource = null;// 路径
    private BVideoView mVV = null;// 视频视图
    private RelativeLayout mViewHolder = null;

    private boolean mIsHwDecode = false;

    /**
     * This monitor guards the status handoff. The handler thread waits on it, and onCompletion and
     * onError notify it after setting the status to idle.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * This is the only message code that EventHandler acts on; every other code is ignored.
     */
    private final int EVENT_PLAY = 0;

    private PowerManager.WakeLock mWakeLock = null;
    private static final String POWER_LOCK = "VideoViewPlayingActivity";

    /**
     * Status starts idle, so the first play event does not wait.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private HandlerThread mHandlerThread;
    private EventHandler mEventHandler;
    /**
     * Saved playback position. Zero means start from the beginning; a positive value is used for
     * one seek and then cleared.
     */
    private int mLastPos = 0;
    private SubtitleManager mSubtitleManager;

    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    public BaiduVideo() {
    }

    public void initUI(RelativeLayout viewHolder, Context context) {
        mViewHolder = viewHolder;
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen and CPU on. ON_AFTER_RELEASE makes the screen stay on a
        // little longer after the lock is released in onPause.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
        BVideoView.setAKSK("YOUR_ACCESS_KEY", "YOUR_SECRET_KEY");
        // Build surface view
        mVV = new BVideoView(context);
        // The BVideoView is created here and added to the caller's layout, so the caller owns
        // where it is placed.
        viewHolder.addView(mVV);
        // 注册listener
        mVV.setOnPreparedListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnErrorListener(this);
        mVV.setOnInfoListener(this);
        // 设置解码模式
        mVV.setDecodeMode(1);
        // 打开字幕
        initSubtitleSetting();
        // Playback is started on this background-priority thread, because the handler may block in
        // SYNC_Playing.wait until a previous playback reaches idle.
        mHandlerThread = new HandlerThread("event handler thread", Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mEventHandler = new EventHandler(mHandlerThread.getLooper());
    }

    private void initSubtitleSetting() {
        mSubtitleManager = mVV.getSubtitlePlayManger(new SubtitleErrorCallback() {
            @Override
            public void onSubtitleError(SubtitleError subtitleError) {
                Log.w("test_subtitle", "code: " + subtitleError.errorCode +
                        " msg: " + subtitleError.errorMsg);
            }
        });
    }

    protected void onPause() {
        // 暂停视频播放
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            // The position is saved only when the player is prepared; the next EVENT_PLAY seeks
            // back to it.
            mLastPos = mVV.getCurrentPosition();
            mVV.stopPlayback();
        }
        if (null != mWakeLock && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    public void onResume() {
        // The isHeld checks keep acquire and release balanced across repeated resume and pause
        // calls.
        if (null != mWakeLock && (!mWakeLock.isHeld())) {
            mWakeLock.acquire();
        }
        // mEventHandler is created in initUI, so onResume must not be called before initUI.
        mEventHandler.sendEmptyMessage(EVENT_PLAY);
    }

    protected void onDestroy() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    /**
     * Returns false for every info event.
     */
    public boolean onInfo(int what, int extra) {
        return false;
    }

    @Override
    public void onPlayingBufferCache(int percent) {

    }

    public boolean onError(int what, int extra) {
        // Setting idle and notifying under the same lock wakes a handler thread blocked before a
        // new play.
        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
        return true;
    }

    @Override
    public void onCompletion() {

        synchronized (SYNC_Playing) {
            mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
            SYNC_Playing.notify();
        }
    }

    @Override
    public void onPrepared() {
        // This status is set without the SYNC_Playing lock; only the move to idle is paired with a
        // notify.
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
    }

    /**
     * Stops current playback unless the player is idle, drops any queued EVENT_PLAY so at most one
     * is pending, then queues a fresh one.
     */
    private View.OnClickListener mPreListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                mVV.stopPlayback();
            }
            if (mEventHandler.hasMessages(EVENT_PLAY)) {
                mEventHandler.removeMessages(EVENT_PLAY);
            }
            mEventHandler.sendEmptyMessage(EVENT_PLAY);
        }
    };

    public void setURL(String url) {
        // The URL is only stored here and is read at the next EVENT_PLAY, so it must be set before
        // onResume or a restart.
        mVideoSource = url;
    }

    class EventHandler extends Handler {
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    /**
                     * 如果已经播放了，等待上次播放结束
                     */
                    synchronized (SYNC_Playing) {
                        // If the status is not idle, the thread blocks here until onCompletion or
                        // onError notifies; wait also releases the lock so those callbacks can
                        // enter.
                        if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                            try {
                                SYNC_Playing.wait();
                            } catch (InterruptedException e) {
                                // If the wait is interrupted, the stack trace is printed and
                                // playback continues without waiting any longer.
                                e.printStackTrace();
                            }
                        }
                    }
                    /**
                     * 设置播放url
                     */

                    mVV.setVideoPath(mVideoSource);
                    /**
                     * 续播，如果需要如此
                     */
                    if (mLastPos > 0) {
                        // Seeks to the position saved in onPause, then resets it to 0 so a later
                        // play starts from the beginning.
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }
                    mVV.showCacheInfo(true);
                    /**
                     * 开始播放
                     */
                    mVV.start();
                    // The status becomes preparing after start; onPrepared later moves it to
                    // prepared, which onPause relies on to save the position.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;
                default:
                    break;
            }
        }
    }
}
