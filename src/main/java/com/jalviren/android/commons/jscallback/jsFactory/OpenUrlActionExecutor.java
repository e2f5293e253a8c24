/*
 * Opens a URL from a JS action by passing it to MainActivity as the "url" extra.
 */
package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;
import android.content.Intent;

import com.jalviren.android.commons.jscallback.bean.OpenUrlParamBean;
import com.lordebex.ttz.act.MainActivity;

public class OpenUrlActionExecutor extends JSActionAbstractExecutor<OpenUrlParamBean> {

    @Override
    public void execute(Context context, OpenUrlParamBean params) {
        // 与推送相同：主界面的 url 参数，主界面只打开远程站点域名下的链接
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above a running MainActivity and
        // delivers the intent to that instance instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("url", params.getUrl());
        context.startActivity(intent);
    }


}
