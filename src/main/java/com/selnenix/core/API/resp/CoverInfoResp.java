/*
 * Response that BaseResp types to carry a CoverInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.CoverInfo;

public class CoverInfoResp extends BaseResp<CoverInfo> {
}
