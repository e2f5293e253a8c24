/*
 * Turns a request object into one HTTP call and a typed response. request posts onStart, then runs
 * execute on the thread pool. execute resolves the endpoint and host and calls send, retrying once
 * on the cover host after a transport error. It then parses the body with Gson and checks status.
 * send builds the GET, DELETE, POST or PUT with query, form, JSON or multipart content from the
 * values fields collects. Any Exception along the way ends in onFail.
 */
package com.selnenix.core.API.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.pool.ThreadPool;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.net.JsonHttpEntity;
import com.selnenix.core.net.Parameter;
import com.selnenix.core.net.Request;
import com.selnenix.core.net.RequestBodyFormat;
import com.selnenix.core.net.RequestMethod;

import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 接口 的公共父类。请求的地址、方法和格式来自 server.xml（ServerUrlMapping，以请求类的类名为 id），
 * 参数是请求类的 public 字段（req_tag 和 null 不发送）。网络请求在后台线程执行，
 * onStart / onComplete / onFail 都回到主线程。
 */
public class BaseAPI {

    /**
     * Shared across worker threads, which is fine because Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    protected Context context;

    public BaseAPI(Context context) {
        this.context = context;
    }

    /**
     * 为 true 时不用本次返回的 Set-Cookie 覆盖本地保存的 cookie
     */
    protected boolean shouldKeepOriginCookie() {
        return false;
    }

    protected <T extends BaseResp> void request(BaseReq req, APIListener<T> listener, Class<T> respClass) {
        // Defaults preSubmit to true.
        request(req, listener, respClass, true);
    }

    /**
     * @param preSubmit 是否把请求交给 Request 的 preSubmitCallback（日志、授权码这类请求传 false）
     */
    protected <T extends BaseResp> void request(BaseReq req, APIListener<T> listener, Class<T> respClass, boolean preSubmit) {
        // Passes no files, so the body follows the endpoint's configured format.
        request(req, null, listener, respClass, preSubmit);
    }

    /**
     * @param files 上传的文件 name → 本地路径，非 null 时以 multipart/form-data 发送
     */
    protected <T extends BaseResp> void request(final BaseReq req, final HashMap<String, String> files,
                                                final APIListener<T> listener, final Class<T> respClass,
                                                final boolean preSubmit) {
        // The worker keeps only the application context; context must be non-null here.
        final Context ctx = context.getApplicationContext();
        // Read once on the calling thread and handed to the worker, so the subclass's answer at
        // call time applies to the whole request.
        final boolean keepOriginCookie = shouldKeepOriginCookie();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted before the task is queued, so this message sits ahead of any onComplete
                // or onFail on the main thread.
                listener.onStart();
            }
        });
        ThreadPool.threadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    final T resp = execute(ctx, req, files, respClass, preSubmit, keepOriginCookie);
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onComplete(resp);
                        }
                    });
                } catch (Exception e) {
                    // Other exceptions, such as runtime errors, are wrapped with their toString as
                    // the message, e.g. "java.lang.NullPointerException".
                    final ApiException failure = e instanceof ApiException ? (ApiException) e
                            : new ApiException(String.valueOf(e), e);
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(failure);
                        }
                    });
                }
            }
        });
    }

    private static <T extends BaseResp> T execute(Context ctx, BaseReq req, HashMap<String, String> files, Class<T> respClass,
                                                  boolean preSubmit, boolean keepOriginCookie) throws ApiException {
        // The lookup is keyed by the request's runtime class; an unmapped class fails before any
        // network work.
        KancartURI uri = ServerUrlMapping.getUrl(req.getClass());
        if (uri == null) {
            throw new ApiException("no server.xml entry for " + req.getClass().getSimpleName());
        }
        // A per-entry header overrides the global host, and the path is appended directly, so host
        // + uri.uri must form the full URL.
        String host = TextUtils.isEmpty(uri.header) ? ServerUrlMapping.getHost() : uri.header;
        if (host == null) {
            throw new ApiException("server.xml not loaded");
        }
        String body;
        try {
            body = send(ctx, host + uri.uri, uri, req, files, preSubmit, keepOriginCookie);
        } catch (HttpResponseException e) {
            throw new ApiException(e.getMessage(), e);
        } catch (IOException e) {
            if (TextUtils.isEmpty(uri.cover_host)) {
                throw new ApiException(String.valueOf(e), e);
            }
            // 备用地址头
            try {
                // A single retry on the backup host with the same path and request; if it fails,
                // the failure is final.
                body = send(ctx, uri.cover_host + uri.uri, uri, req, files, preSubmit, keepOriginCookie);
            } catch (IOException e2) {
                throw new ApiException(String.valueOf(e2), e2);
            }
        }
        T resp;
        try {
            // Gson returns null for an empty body, which is handled below; malformed JSON throws
            // and is reported with the raw body.
            resp = gson.fromJson(body, respClass);
        } catch (RuntimeException e) {
            throw new ApiException("bad response: " + body, e);
        }
        if (resp == null) {
            throw new ApiException("empty response");
        }
        // The raw body is attached after parsing, so getJson returns the response text as
        // received.
        resp.json = body;
        // Example: {"status":3,"message":"x"} fails as "[3] x"; with manualProcessError the
        // response is returned and the caller must check status itself.
        if (resp.status != 0 && !uri.manualProcessError) {
            throw new ApiException("[" + resp.status + "] " + resp.message);
        }
        return resp;
    }

    private static String send(Context ctx, String url, KancartURI uri, BaseReq req, HashMap<String, String> files,
                               boolean preSubmit, boolean keepOriginCookie) throws IOException, ApiException {
        // Collected once and reused for the query string, the form, the multipart text parts and
        // the JSON object.
        Map<String, Object> fields = fields(req);
        Parameter parameter = new Parameter();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            parameter.add(field.getKey(), String.valueOf(field.getValue()));
        }

        HttpRequestBase http;
        HttpEntityEnclosingRequestBase withBody = null;
        // Only POST and PUT carry a body. Every other method sends the fields in the query string,
        // with DELETE mapped to HttpDelete and anything else to HttpGet.
        if (uri.requestMethod == RequestMethod.POST) {
            http = withBody = new HttpPost(url);
        } else if (uri.requestMethod == RequestMethod.PUT) {
            http = withBody = new HttpPut(url);
        } else {
            if (!parameter.getPairs().isEmpty()) {
                // Appends with & when the path already has a query: "/a?x=1" with field id=5
                // becomes "/a?x=1&id=5".
                url += (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(parameter.getPairs(), UTF_8);
            }
            http = uri.requestMethod == RequestMethod.DELETE ? new HttpDelete(url) : new HttpGet(url);
        }

        if (withBody != null) {
            // Files take precedence over the configured format; for GET and DELETE they are not
            // sent, since those requests have no body.
            if (files != null) {
                MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                        .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF_8);
                for (Map.Entry<String, Object> field : fields.entrySet()) {
                    builder.addTextBody(field.getKey(), String.valueOf(field.getValue()),
                            ContentType.create("text/plain", UTF_8));
                }
                for (Map.Entry<String, String> file : files.entrySet()) {
                    // Each path is checked before anything is sent, so a missing file fails
                    // without network traffic.
                    if (file.getValue() == null || !new File(file.getValue()).isFile()) {
                        throw new ApiException("file not found: " + file.getKey() + " -> " + file.getValue());
                    }
                    File f = new File(file.getValue());
                    // The MIME type is guessed from the file name; a name with no known extension
                    // is sent as application/octet-stream.
                    String type = URLConnection.guessContentTypeFromName(f.getName());
                    builder.addBinaryBody(file.getKey(), f,
                            type == null ? ContentType.APPLICATION_OCTET_STREAM : ContentType.create(type), f.getName());
                }
                withBody.setEntity(builder.build());
            } else if (uri.format == RequestBodyFormat.RAW_JSON) {
                String raw = req.obtainRaw();
                // RAW_JSON sends the request's own raw text, or an empty body when it has none.
                withBody.setEntity(new JsonHttpEntity(raw == null ? "" : raw));
            } else if (uri.format == RequestBodyFormat.OBJECT) {
                // OBJECT serialises the field values themselves rather than their strings, so
                // numbers and nested objects keep their JSON types.
                withBody.setEntity(new JsonHttpEntity(gson.toJson(fields)));
            } else {
                withBody.setEntity(new UrlEncodedFormEntity(parameter.getPairs(), "UTF-8"));
            }
        }
        return new Request(ctx, keepOriginCookie).execute(http, preSubmit);
    }

    /**
     * 请求类的 public 字段，子类的字段优先（StandardReq.method 隐藏 BaseReq.method）
     */
    private static Map<String, Object> fields(BaseReq req) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>();
        Set<String> seen = new HashSet<String>();
        // Walks from the concrete class up to, but not including, Object, so subclass fields come
        // first in the map and in the request.
        for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // seen.add is the last test, so only a public, non-static field claims its name.
                // Once claimed, a same-named superclass field is skipped even if this one is null.
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || "req_tag".equals(field.getName())
                        || !seen.add(field.getName())) {
                    continue;
                }
                try {
                    Object value = field.get(req);
                    if (value != null) {
                        fields.put(field.getName(), value);
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return fields;
    }
}
