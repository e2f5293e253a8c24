/*
 * Request extending BaseReq that adds a single public untyped version field.
 */
package com.selnenix.core.API.req;

import com.selnenix.core.API.base.BaseReq;

public class CheckVersionReq extends BaseReq {
    public Object version;/* local_version */
}
