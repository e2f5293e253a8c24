/*
 * Ordered list of name/value pairs. Repeated names are kept as separate pairs, and getPairs hands
 * out the live list, so later adds show through it.
 */
package com.selnenix.core.net;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求参数，按加入的顺序保存 name/value
 */
public class Parameter {

    private final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

    public Parameter() {
    }

    public void add(String name, String value) {
        pairs.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getPairs() {
        return pairs;
    }
}
