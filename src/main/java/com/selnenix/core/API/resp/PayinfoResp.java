/*
 * Response that BaseResp types to carry a PayInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.PayInfo;

public class PayinfoResp extends BaseResp<PayInfo> {
}
