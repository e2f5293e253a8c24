/*
 * Response that BaseResp types to carry a WIFIKeyPay payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.WIFIKeyPay;

public class WIFIKeyAuthResp extends BaseResp<WIFIKeyPay> {
}
