package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;

import com.jalviren.android.commons.jscallback.bean.OpenUrlParamBean;

/**
 * The generic type binds this executor to OpenUrlParamBean parameters.
 */
public class OpenUrlActionExecutor extends JSActionAbstractExecutor<OpenUrlParamBean> {

    @Override
    public void execute(Context context, OpenUrlParamBean params) {
    }


}
