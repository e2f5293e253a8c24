/*
 * Request extending BaseReq with public untyped code and order_id fields.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class WIFIKeyPayReq extends BaseReq {
    public Object code;
    public Object order_id;
}
