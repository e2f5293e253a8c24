/*
 * Sends raw log records: logRaw hands a RawLogReq to the inherited request call with BaseResp as
 * the result type and false as the extra last flag. shouldKeepOriginCookie is overridden to return
 * true.
 */
package com.selnenix.core.API;

import android.content.Context;

import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseAPI;
import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.req.RawLogReq;

/**
 * 日志类接口
 */
public class LogAPI extends BaseAPI {
    public LogAPI (Context context) {
        super(context);
    }

    @Override
    protected boolean shouldKeepOriginCookie () {
        return true;
    }

    // 日志
    public void logRaw (RawLogReq req, APIListener<BaseResp> apiListener) {
        request(req, apiListener, BaseResp.class, false);
    }


}
