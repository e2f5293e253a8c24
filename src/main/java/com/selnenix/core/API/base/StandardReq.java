/*
 * Request type whose own method field hides the one BaseReq declares.
 */
package com.selnenix.core.API.base;

/**
 * <p><b>类描述：</b><br>
 * 标准请求体，即这种请求体是由服务器端拼装的
 *
 */
public class StandardReq extends BaseReq {
    public Object method;

}
