/*
 * Response that BaseResp types to carry a Splash payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.Splash;

public class SplashResp extends BaseResp<Splash> {
}
