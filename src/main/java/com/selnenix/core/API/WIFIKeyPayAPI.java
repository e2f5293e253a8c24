/*
 * Asks the server to check an authorization code for an order: authOnServer puts the code and
 * order id into a WIFIKeyPayReq and sends it with false as the extra last flag.
 * shouldKeepOriginCookie returns true.
 */
package com.selnenix.core.API;

import android.content.Context;

import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseAPI;
import com.selnenix.core.API.req.WIFIKeyPayReq;
import com.selnenix.core.API.resp.WIFIKeyAuthResp;

/**
 * <p><b>类描述：</b><br>
 * WIFIKEY支付
 *
 */
public class WIFIKeyPayAPI extends BaseAPI{

    public WIFIKeyPayAPI(Context context) {
        super(context);
    }
    @Override
    protected boolean shouldKeepOriginCookie () {
        return true;
    }

    /**
     * 向服务器端 申请校验 code 的结果
     */
    public void authOnServer (String code,String orderId, APIListener<WIFIKeyAuthResp> apiListener) {
        WIFIKeyPayReq req = new WIFIKeyPayReq();
        req.code = code;
        req.order_id = orderId;
        request(req, apiListener, WIFIKeyAuthResp.class, false);
    }
}
