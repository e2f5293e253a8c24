/*
 * Response that BaseResp types to carry an ExaminingVersionInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.ExaminingVersionInfo;

public class ExaminingVersionResp extends BaseResp<ExaminingVersionInfo> {
}
