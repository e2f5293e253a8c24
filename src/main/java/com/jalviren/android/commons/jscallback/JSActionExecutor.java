/*
 * Routes a JSON request from the web page to an action class. The class is looked up in an XML raw
 * resource by the request's action field. The table is parsed once and kept for the process;
 * unknown names fall back to the class registered under "*". The action runs on the main thread:
 * directly when called there, otherwise through a FutureTask posted to UIHandler while the caller
 * blocks for the string result.
 */
package com.jalviren.android.commons.jscallback;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalviren.android.commons.jscallback.actionclass.JSCallbackAction;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.jalviren.androidutils.UIHandler;
import com.lordebex.ttz.act.utils.MyWebview;
import com.garmero.android.R;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 按 res/raw/webview_js_callback 中 action名称 -> 类名 的映射执行JS动作。
 * 表中没有的名称交给 name="*" 对应的类。每次调用新建动作实例，并在UI线程执行。
 */
public class JSActionExecutor {

    private static final String DEFAULT_ACTION = "*";

    /**
     * Filled lazily by getActionMap under the class lock and never reloaded.
     */
    private static HashMap<String, String> actionMap;

    public static String execute(final Activity context, final MyWebview webView, final String json) throws Exception {
        String actionName = new Gson().fromJson(json, JSActionParamBean.class).getAction();
        HashMap<String, String> map = getActionMap(context);
        // With no entry for the name and no "*" entry, className is null and the class lookup
        // below throws.
        String className = map.containsKey(actionName) ? map.get(actionName) : map.get(DEFAULT_ACTION);
        // The class needs a public no-argument constructor. A fresh instance per call means
        // actions carry no state from one request to the next.
        final JSCallbackAction<?> action = (JSCallbackAction<?>) Class.forName(className).newInstance();

        // JS桥在后台线程调用，动作需在UI线程执行并等待结果
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return action.execute(context, webView, json);
        }
        FutureTask<String> task = new FutureTask<String>(new Callable<String>() {
            @Override
            public String call() {
                return action.execute(context, webView, json);
            }
        });
        UIHandler.post(task);
        // get() blocks the calling thread until the UI thread has run the action; an exception the
        // action throws comes back wrapped in ExecutionException.
        return task.get();
    }

    @SuppressWarnings("unchecked")
    private static synchronized HashMap<String, String> getActionMap(Context context) throws Exception {
        if (actionMap == null) {
            InputStream in = context.getResources().openRawResource(R.raw.webview_js_callback);
            Document doc = new SAXBuilder().build(in);
            in.close();
            HashMap<String, String> map = new HashMap<String, String>();
            // Each action child of the root adds one name-to-class entry; when a name repeats, the
            // later class wins.
            for (Element item : (List<Element>) doc.getRootElement().getChildren("action")) {
                map.put(item.getAttributeValue("name"), item.getAttributeValue("class"));
            }
            actionMap = map;
        }
        return actionMap;
    }
}
