/*
 * Serializable WeChat profile built field by field through setters. It has no getters, so its
 * values leave the object only through serialization or reflection. Every field, including sex, is
 * a string, and any field not set stays null.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 微信授权得到的用户资料，登录前缓存在本地
 */
public class WeChatUserInfo implements Serializable {

    private String nickName;
    private String openid;
    private String unionid;
    private String headimgurl;
    private String language;
    private String country;
    private String city;
    private String province;
    private String sex;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
