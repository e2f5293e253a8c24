/*
 * Keeps the signed-in user in one static field; the setter also copies the user's id into
 * ClientInfo's prototype uid, and sets it to null when the user is cleared.
 */
package com.lordebex.ttz.entity;

import com.jalviren.androidutils.ClientInfo;
import com.selnenix.core.API.bean.UserInfo;

public class GlobalUserInfo {
	
	static UserInfo userInfo;

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		GlobalUserInfo.userInfo = userInfo;
		ClientInfo.getPrototype().uid = (userInfo == null ? null : userInfo.getId());
	}
	
}
