/*
 * Base for web-page actions. execute keeps the raw JSON, parses it into the parameter type the
 * subclass declares, and passes the result to doAction; the string doAction returns goes back to
 * the caller.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.google.gson.Gson;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.lordebex.ttz.act.utils.MyWebview;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JS回调动作：参数bean的类型取自子类声明的泛型，未声明时为JSActionParamBean
 */
public abstract class JSCallbackAction<T extends JSActionParamBean> {

    // JS传入的原始json
    private String paramJson;

    public String execute(Activity context, MyWebview webView, String json) {
        this.paramJson = json;
        return doAction(context, new Gson().fromJson(json, getParamClass()), webView);
    }

    protected String getParamJson() {
        return paramJson;
    }

    protected abstract String doAction(Activity context, T paramBean, MyWebview webView);

    @SuppressWarnings("unchecked")
    private Class<T> getParamClass() {
        // Only the direct superclass is checked. A class declared as extending
        // JSCallbackAction<ShareParamBean> gets ShareParamBean, while a class extending such a
        // subclass without type arguments finds no ParameterizedType and gets the base bean.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return (Class<T>) JSActionParamBean.class;
    }
}
