/*
 * Response that BaseResp types to carry an UpLoadVoiceInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.UpLoadVoiceInfo;

public class UploadVoiceResp extends BaseResp<UpLoadVoiceInfo> {
}
