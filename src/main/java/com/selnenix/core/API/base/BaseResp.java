package com.selnenix.core.API.base;

/**
 * 响应体 的公共父类。服务端返回 {"status":0,"message":"ok","info":{...}}，status 为 0 表示成功。
 */
public class BaseResp<T> {

    int status;

    String message;

    private T info;

    /**
     * 原始的返回内容（整个 body），由 BaseAPI 在解析后填入
     */
    transient String json;

    public T getInfo() {
        return info;
    }

    public String getJson() {
        return json;
    }
}
