/*
 * Lists the three ways a request body can be encoded.
 */
package com.selnenix.core.net;

public enum RequestBodyFormat {
    /**
     * form格式，body就是普通的k,v数据
     */
    FORM,
    /**
     * object格式，是把某个对象直接使用json序列化转换为字符串;
     */
    OBJECT,
    /**
     * 直接提交JSON字符串
     */
    RAW_JSON
}
