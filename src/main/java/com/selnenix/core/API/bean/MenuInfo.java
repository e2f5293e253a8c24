/*
 * Serializable, read-only drawer menu entry holding name, image and link strings, with getters but
 * no setters.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 侧边栏菜单的一项 {"name":..,"img":..,"url":..}
 */
public class MenuInfo implements Serializable {

    private String name;
    private String img;
    private String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
