package com.selnenix.core.net;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * Apache HttpClient string entity whose body is encoded as UTF-8 and labelled with the content
 * type application/json.
 */
public class JsonHttpEntity extends StringEntity {

    public JsonHttpEntity(String body) throws UnsupportedEncodingException {
        super(body, "UTF-8");
        setContentType("application/json");
    }
}
