/*
 * Response that BaseResp types to carry a Singinfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.Singinfo;

public class SingResp extends BaseResp<Singinfo> {
}
