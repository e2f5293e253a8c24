// Stand-in for xUtils (com.lidroid.xutils.http): a finished request's result (the app reads nothing
// from it).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
