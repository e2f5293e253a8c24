package com.selnenix.core.API.base;

/**
 * 请求体 的公共父类
 */
public abstract class BaseReq {

    public  BaseReq () {

    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public String obtainRaw()
    {
        return null;
    }

    /**
     * 获取当前 请求的标识符
     */
    public Object req_tag;

    /**
     * 请求 服务器 的方法，注意这个方法有可能由服务端传递，因此不是一个规定的方法
     * 则性需要人为规定
     */
    public Object method;

}
