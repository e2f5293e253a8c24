/*
 * Login request extending BaseReq with nine public Object fields, openid through language, so any
 * value type can be assigned to each.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class LoginReq extends BaseReq {
    public Object openid;
    public Object unionid;
    public Object nickname;
    public Object sex;
    public Object province;
    public Object city;
    public Object country;
    public Object headimgurl;
    public Object language;
}
