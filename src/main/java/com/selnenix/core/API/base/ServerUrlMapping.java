/*
 * Static registry from API names to KancartURI endpoint settings, plus one shared host string.
 * addServer turns loose method and format text into enums before storing the entry. getUrl looks
 * entries up by a class's simple name, so an entry must be registered under exactly that name.
 */
package com.selnenix.core.API.base;

import com.selnenix.core.net.RequestBodyFormat;
import com.selnenix.core.net.RequestMethod;

import java.util.HashMap;

/**
 * <p><b>类描述：</b><br>
 * 服务器url映射
 *
 */
public final class ServerUrlMapping {

    private static HashMap<String,KancartURI> uriMapping = new HashMap<String, KancartURI>();

    private static String host;


    /**
     * Returns null when nothing was registered under the class's simple name.
     */
    public static KancartURI getUrl(Class cls){
        return uriMapping.get(cls.getSimpleName());
    }


    public static void addServer(String apiName,String requestMethod,String format,boolean manualProcessError,String url,String header) {
        addServer(apiName,requestMethod,format,manualProcessError,url,header,null);
    }

    public static void addServer(String apiName,String requestMethod, String format,boolean manualProcessError,String url,String header,String cover_host) {
        // A null or unrecognised method such as "patch" keeps the GET default. Matching ignores
        // case and surrounding spaces.
        RequestMethod r = RequestMethod.GET;

        if(requestMethod != null) {
            if("post".equalsIgnoreCase(requestMethod.trim())) {
                r = RequestMethod.POST;
            } else if("get".equalsIgnoreCase(requestMethod.trim())) {
                r = RequestMethod.GET;
            } else if("put".equalsIgnoreCase(requestMethod.trim())) {
                r = RequestMethod.PUT;
            } else if("delete".equalsIgnoreCase(requestMethod.trim())) {
                r = RequestMethod.DELETE;
            }
        }

        // Only "object" or "rawJson", in any case, change the format. Anything else, null
        // included, stays FORM.
        RequestBodyFormat f = RequestBodyFormat.FORM;
        if ( format != null ) {
            if ( "object".equalsIgnoreCase(format.trim()) ) {
                f = RequestBodyFormat.OBJECT;
            } else if ( "rawJson".equalsIgnoreCase(format.trim())) {
                f = RequestBodyFormat.RAW_JSON;
            }
        }

        KancartURI tduri = new KancartURI(apiName,r,f,manualProcessError,url, header,cover_host);
        // Registering the same apiName again replaces the earlier entry.
        uriMapping.put(apiName, tduri);
    }

    public static void setHost(String hostValue) {
        host = hostValue;
    }

    public static  String getHost() {
        // Appends the slash once and stores the result, so "h" becomes "h/" from then on. A null
        // host returns null.
        if(host != null && !host.endsWith("/")) {
            host += "/";
        }
        return host;
    }

}
