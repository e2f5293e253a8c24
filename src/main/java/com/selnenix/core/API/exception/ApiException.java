package com.selnenix.core.API.exception;

/**
 * 接口请求失败：网络错误、HTTP 状态码错误、返回内容无法解析，或服务端返回的状态不是成功。
 * The message is never null.
 */
public class ApiException extends Exception {

    public ApiException(String message) {
        super(message);
    }

    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }
}
