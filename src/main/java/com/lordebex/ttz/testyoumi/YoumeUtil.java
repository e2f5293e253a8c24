/*
 * Thin wrappers over the voice SDK's static api calls, each returning the SDK's int result
 * unchanged; only joinChannel takes arguments, and @ParamMatching names them for JS.
 */
package com.lordebex.ttz.testyoumi;

import com.youme.voiceengine.api;

/**
 * 游密语音接口，公开方法可由JS按方法名调用（YoumeiAdapterAction），参数按 @ParamMatching 的名称取值
 */
public class YoumeUtil {

    private static final String APP_KEY = "YOUME_APP_KEY_PLACEHOLDER";
    private static final String APP_SECRET = "YOUME_APP_SECRET_PLACEHOLDER";

    // 初始化是否成功
    public static boolean isInitSuccess = false;

    /**
     * 初始化，返回0为成功，结果事件由 YoumeCallback 收到
     */
    public int init() {
        return api.init(APP_KEY, APP_SECRET);
    }

    /**
     * 加入语音频道
     */
    @ParamMatching({"userId", "roomId"})
    public int joinChannel(String userId, String roomId) {
        // The name order matches the parameters: the first listed JS value becomes userId, the
        // second roomId.
        return api.joinChannelSingleMode(userId, roomId);
    }

    public int pauseChannel() {
        return api.pauseChannel();
    }

    public int resumeChannel() {
        return api.resumeChannel();
    }
}
