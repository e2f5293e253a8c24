/*
 * Payment request extending BaseReq with public order_id and app fields.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class TencentPayReq extends BaseReq {
    public Object order_id;
    public Object app;
}
