/*
 * Response that BaseResp types to carry a TokenInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.TokenInfo;

public class PostTokenResp extends BaseResp<TokenInfo> {
}
