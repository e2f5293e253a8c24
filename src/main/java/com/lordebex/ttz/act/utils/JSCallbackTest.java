/*
 * Sends a test callback to the page. It builds a JSON object with "action" first, followed by the
 * entries of option, and passes it to window.jsApiBridge.app_callback through loadUrl.
 */
package com.lordebex.ttz.act.utils;

import com.google.gson.Gson;
import com.jalviren.androidutils.IO.LogCat;

import java.util.HashMap;

/**
 * 用来测试bridge的
 */
public class JSCallbackTest {

    public static void exec(MyWebview webview, String action, HashMap<String, Object> option) {
        String result = "{\"action\":\""+action+"\"}";
        if(option != null && option.size() > 0) {

            // option to json
            Gson gson = new Gson();
            result = gson.toJson(option);
            // 替换开头的大括号
            result = "{\"action\":\""+action+"\"," + result.substring(1);

            System.out.println(result);
        }
        LogCat.d("JSCALLBACK", " test > javascript: window.jsApiBridge.app_callback("+result+")");
        // The JSON reaches the page as a single-quoted string argument, not as an object literal.
        webview.loadUrl("javascript: window.jsApiBridge.app_callback('"+result+"')");
    }

}
