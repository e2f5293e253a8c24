/*
 * Callback for WKUtils.getOpenId: either the server's auth response or the failure.
 */
package com.lordebex.ttz.act.utils.wkpay;

import com.selnenix.core.API.resp.WIFIKeyAuthResp;

/**
 * 服务端校验授权码的结果
 */
public interface WKAuthListener {

    void onComplete(WIFIKeyAuthResp resp);

    void onFail(Exception exception);
}
