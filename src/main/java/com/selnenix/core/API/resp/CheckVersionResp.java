/*
 * Response that BaseResp types to carry a CheckVersion payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.CheckVersion;

public class CheckVersionResp extends BaseResp<CheckVersion> {
}
