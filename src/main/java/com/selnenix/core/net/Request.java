/*
 * Runs one blocking HTTP exchange. execute adds the User-Agent and stored cookie headers and lets
 * the global pre-submit callback adjust the request. It then replays the Apache request object
 * over HttpURLConnection and returns the body as UTF-8 text. userAgent and preSubmitCallback are
 * static, so init and setPreSubmitCallback affect every later request from any instance.
 */
package com.selnenix.core.net;

import android.content.Context;

import com.selnenix.core.net.cookie.ApiCookieManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.List;
import java.util.Map;

/**
 * 同步的 HTTP 请求（不要在主线程调用）。发送本地保存的 API cookie 和 User-Agent，
 * 除非 keepOriginCookie，否则把返回的 Set-Cookie 存入 ApiCookieManager。
 */
public class Request {

    /**
     * Applied separately to connecting and to each read, so a slow response can take longer than
     * this in total.
     */
    private static final int TIMEOUT_MS = 30000;

    private static String userAgent;

    private static Callback preSubmitCallback;

    /**
     * 提交前的回调，可以查看或修改即将发送的请求
     */
    public interface Callback {
        void callback(HttpRequestBase req);
    }

    public static void init(String ua) {
        userAgent = ua;
    }

    public static void setPreSubmitCallback(Callback callback) {
        preSubmitCallback = callback;
    }

    private final Context context;

    private final boolean keepOriginCookie;

    public Request(Context context, boolean keepOriginCookie) {
        this.context = context;
        this.keepOriginCookie = keepOriginCookie;
    }

    /**
     * 以表单方式 POST，返回 body（没有内容时为 ""）
     */
    public String doPost(String url, Parameter parameter) throws IOException, InvalidKeyException {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(parameter.getPairs(), "UTF-8"));
        // A form-encoded POST that always goes through the pre-submit callback.
        return execute(post, true);
    }

    /**
     * 发送请求并返回 body。HTTP 状态码不是 2xx 时抛出 HttpResponseException。
     * @param preSubmit 是否先交给 preSubmitCallback
     */
    public String execute(HttpRequestBase req, boolean preSubmit) throws IOException {
        if (userAgent != null) {
            req.setHeader("User-Agent", userAgent);
        }
        // getLocalCookie must return non-null; an empty string means no Cookie header is sent.
        String cookie = ApiCookieManager.getLocalCookie(context);
        if (cookie.length() > 0) {
            req.setHeader("Cookie", cookie);
        }
        if (preSubmit && preSubmitCallback != null) {
            // Runs after the default headers are set and before they are copied, so it can read or
            // replace them and its changes are sent.
            preSubmitCallback.callback(req);
        }
        // 用 HttpURLConnection 发送（请求体由 HttpEntity 写出）
        HttpURLConnection conn = (HttpURLConnection) new URL(req.getURI().toString()).openConnection();
        try {
            conn.setRequestMethod(req.getMethod());
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            for (Header header : req.getAllHeaders()) {
                // addRequestProperty keeps repeated header names instead of overwriting them.
                conn.addRequestProperty(header.getName(), header.getValue());
            }
            HttpEntity entity = req instanceof HttpEntityEnclosingRequest ? ((HttpEntityEnclosingRequest) req).getEntity() : null;
            if (entity != null) {
                conn.setDoOutput(true);
                if (entity.getContentType() != null) {
                    // The entity's own type, such as a multipart boundary or form encoding,
                    // replaces any Content-Type header set earlier.
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead; it may be null, giving an empty body.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String body = in == null ? "" : read(in);
            // Integer division checks the 2xx range: 204 passes, while 404 throws "HTTP 404 Not
            // Found", and cookies from a failed response are never stored.
            if (code / 100 != 2) {
                throw new HttpResponseException(code, "HTTP " + code + " " + conn.getResponseMessage());
            }
            if (!keepOriginCookie) {
                StringBuilder received = new StringBuilder();
                for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
                    // The status line appears under a null key, which equalsIgnoreCase treats as
                    // no match.
                    if ("Set-Cookie".equalsIgnoreCase(field.getKey())) {
                        for (String value : field.getValue()) {
                            // 只保留 name=value，去掉 Path、Expires 等属性
                            received.append(value.split(";")[0]).append(";");
                        }
                    }
                }
                // Two headers "sid=abc; Path=/" and "uid=7" build "sid=abc;uid=7;", which is saved
                // only when at least one cookie arrived.
                if (received.length() > 0) {
                    ApiCookieManager.saveCookie(context, received.toString());
                }
            }
            return body;
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once at the end keeps multi-byte characters intact when they straddle the 8
            // KB buffer boundary.
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
