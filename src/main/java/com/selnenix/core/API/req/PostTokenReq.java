/*
 * Request extending BaseReq that adds two public untyped fields.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class PostTokenReq extends BaseReq {
    public Object device_id;  //设备串号
    public Object token;      //token
}
