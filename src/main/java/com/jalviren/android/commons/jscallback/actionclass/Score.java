/*
 * Opens the market through a new OpenMarket's jumpToMarket with the activity and returns an empty
 * string; the bean and web view are unused.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;
import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.act.utils.OpenMarket;

public class Score extends JSCallbackAction<JSActionParamBean> {

    @Override
    protected String doAction(Activity context, JSActionParamBean paramBean, MyWebview webView) {
    	
    	OpenMarket openMarket = new OpenMarket();
    	openMarket.jumpToMarket(context);
        return "";
    }

}
