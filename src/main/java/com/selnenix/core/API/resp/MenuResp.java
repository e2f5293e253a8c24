/*
 * Response that BaseResp types to carry a MenuList payload.
 */
package com.selnenix.core.API.resp;

import com.selnenix.core.API.base.BaseResp;
import com.selnenix.core.API.bean.MenuList;

public class MenuResp extends BaseResp<MenuList> {
}
