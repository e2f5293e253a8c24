/*
 * Callback contract for an API request, with hooks for start, typed success and ApiException
 * failure.
 */
package com.selnenix.core.API.base;

import com.selnenix.core.API.exception.ApiException;

public interface APIListener<T> {
    /**
     * 开始请求接口
     */
    public void onStart();

    /**
     * 请求成功
     */
    public void onComplete(T data);

    /**
     * 请求失败
     */
    public void onFail(ApiException exception);
}
