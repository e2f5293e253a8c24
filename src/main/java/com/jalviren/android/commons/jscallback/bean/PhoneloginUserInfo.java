/*
 * Wraps a UserInfo as a JS action parameter; because it declares Serializable, a set userInfo must
 * also be serializable.
 */
package com.jalviren.android.commons.jscallback.bean;

import com.selnenix.core.API.bean.UserInfo;

import java.io.Serializable;

public class PhoneloginUserInfo extends JSActionParamBean implements Serializable {
    UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
