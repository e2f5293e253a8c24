// Stand-in for the YouMe voice SDK (com.youme.voiceengine): a voice-chat server is not rebuilt.
// The engine keeps its state (initialised, channel, paused) and answers each call at once
// with an int code (YOUME_SUCCESS or an error below) and, on success, an event to the callback on
// the main thread. init needs YouMeManager.Init first; channel calls need init.
package com.youme.voiceengine;

import android.os.Handler;
import android.os.Looper;

import com.youme.voiceengine.mgr.YouMeManager;

public class api {

    public static final int YOUME_SUCCESS = 0;
    public static final int YOUME_ERROR_WRONG_STATE = -2;
    public static final int YOUME_ERROR_INVALID_PARAM = -3;
    public static final int YOUME_ERROR_NOT_INIT = -4;

    private static YouMeCallBackInterface callback;
    private static boolean inited;
    private static String channel;
    private static boolean paused;

    public static synchronized void SetCallback(YouMeCallBackInterface cb) {
        callback = cb;
    }

    public static synchronized int init(String appKey, String appSecret) {
        if (!YouMeManager.isInit()) return YOUME_ERROR_NOT_INIT;
        if (appKey == null || appKey.length() == 0) return YOUME_ERROR_INVALID_PARAM;
        inited = true;
        return event(YouMeCallBackInterface.YOUME_EVENT_INIT_OK, "", "");
    }

    public static synchronized int joinChannelSingleMode(String userId, String channelId) {
        if (!inited) return YOUME_ERROR_NOT_INIT;
        if (channelId == null || channelId.length() == 0 || userId == null) return YOUME_ERROR_INVALID_PARAM;
        channel = channelId;
        paused = false;
        return event(YouMeCallBackInterface.YOUME_EVENT_JOIN_OK, channelId, userId);
    }

    public static synchronized int pauseChannel() {
        if (channel == null || paused) return YOUME_ERROR_WRONG_STATE;
        paused = true;
        return event(YouMeCallBackInterface.YOUME_EVENT_PAUSED, channel, "");
    }

    public static synchronized int resumeChannel() {
        if (channel == null || !paused) return YOUME_ERROR_WRONG_STATE;
        paused = false;
        return event(YouMeCallBackInterface.YOUME_EVENT_RESUMED, channel, "");
    }

    private static int event(final int type, final String channelId, final Object param) {
        final YouMeCallBackInterface cb = callback;
        if (cb != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cb.onEvent(type, 0, channelId, param);
                }
            });
        }
        return YOUME_SUCCESS;
    }
}
