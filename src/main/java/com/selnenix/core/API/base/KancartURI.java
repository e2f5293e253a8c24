/*
 * Holds the settings for one server endpoint: its id, HTTP method, body format, manual error
 * handling flag, path, host and an optional alternate host. ServerUrlMapping builds one for each
 * registered API name and returns it by request class name. The fields are public and are also
 * reachable through getters and setters.
 */
package com.selnenix.core.API.base;

import com.selnenix.core.net.RequestBodyFormat;
import com.selnenix.core.net.RequestMethod;

/**
 * <p><b>类描述：</b><br>
 * URI参数
 *
 */
public class KancartURI  {

    public boolean isManualProcessError() {
        return manualProcessError;
    }

    public void setManualProcessError(boolean manualProcessError) {
        this.manualProcessError = manualProcessError;
    }

    /**
     * Leaves cover_host null and otherwise sets the same fields as the seven-argument constructor.
     */
    public KancartURI(String id, RequestMethod requestMethod, RequestBodyFormat format, boolean manualProcessError, String url, String header) {
        this.id = id;
        this.requestMethod = requestMethod;
        this.format = format;
        this.manualProcessError = manualProcessError;
        this.uri = url;
        this.header = header;
    }
    /**
     * Also sets cover_host, the alternate host. addServer always uses this form and passes null
     * when it is given no alternate.
     */
    public KancartURI(String id, RequestMethod requestMethod, RequestBodyFormat format, boolean manualProcessError, String url, String header, String cover_host) {
        this.id = id;
        this.requestMethod = requestMethod;
        this.format = format;
        this.manualProcessError = manualProcessError;
        this.uri = url;
        this.header = header;
        this.cover_host = cover_host;
    }

    //标识
    public String id;

    //方法
    public RequestMethod requestMethod;


    public RequestBodyFormat format;

    //是否手动处理错误。
    //方便本地数据自己处理逻辑。
    public boolean manualProcessError = false;

    //uri
    public String uri;

    //地址头
    public String header;

    //备用地址头
    public String cover_host;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getCover_host() {
        return cover_host;
    }

    public void setCover_host(String cover_host) {
        this.cover_host = cover_host;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public RequestBodyFormat getRequestBodyFormat () {
        return format;
    }
}
