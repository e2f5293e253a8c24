/*
 * Serializable user profile exposed through getters; id, name and avatar are strings, while
 * customer_id, coin and flowers are ints.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 用户信息 {"id":..,"customer_id":..,"name":..,"avatar":..,"coin":..,"flowers":..}
 */
public class UserInfo implements Serializable {

    private String id;
    private int customer_id;
    private String name;
    private String avatar;
    private int coin;
    private int flowers;

    public String getId() {
        return id;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCoin() {
        return coin;
    }

    /**
     * coin is the only field with a setter, so a new balance can be stored without replacing the
     * object.
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getFlowers() {
        return flowers;
    }
}
