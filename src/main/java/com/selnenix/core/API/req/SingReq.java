/*
 * Request type extending BaseReq that declares no fields of its own.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class SingReq extends BaseReq {
}
