/*
 * Fetches splash screen data through one shared instance: getSplash builds an empty SplashReq and
 * passes it to the inherited request call, which reports a SplashResp to the listener.
 */
package com.selnenix.core.API;

import android.content.Context;

import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseAPI;
import com.selnenix.core.API.req.SplashReq;
import com.selnenix.core.API.resp.SplashResp;

/**
 * 闪屏类接口
 */
public class SplashAPI extends BaseAPI {

    private static SplashAPI instance;

    public SplashAPI (Context context) {
        super(context);
    }
    /**
     * The first call creates the shared instance, and later calls keep that object but swap in the
     * context passed.
     */
    public static SplashAPI getInstance (Context context) {
        if (instance == null) {
            instance = new SplashAPI(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * 获取闪屏信息
     * @param listener 成功的回调
     */
    public void getSplash ( APIListener<SplashResp> listener) {
        SplashReq req = new SplashReq();
        request(req, listener, SplashResp.class);
    }


}
