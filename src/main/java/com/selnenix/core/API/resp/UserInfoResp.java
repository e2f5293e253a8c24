/*
 * Response that BaseResp types to carry a UserInfo payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.UserInfo;

public class UserInfoResp extends BaseResp<UserInfo> {
}
