/*
 * Serializable wrapper for a list of MenuInfo entries; the field named menu is read and replaced
 * through getArray and setArray.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;
import java.util.List;

public class MenuList implements Serializable {
    private List<MenuInfo> menu;

    public List<MenuInfo> getArray() {
        return menu;
    }

    public void setArray(List<MenuInfo> array) {
        this.menu = array;
    }
}
