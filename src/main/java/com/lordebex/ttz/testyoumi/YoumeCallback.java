/*
 * Single shared receiver of voice SDK events. Each event is logged first. An init-success event is
 * also handed to YoumeiAdapterAction whether or not a webview is attached. When a webview has been
 * set, the event is then pushed into the page as a JS call.
 */
package com.lordebex.ttz.testyoumi;

import android.content.Context;

import com.lordebex.ttz.act.utils.MyWebview;
import com.lordebex.ttz.jscallback.YoumeiAdapterAction;
import com.youme.voiceengine.YouMeCallBackInterface;

/**
 * 游密SDK事件回调，事件转发给页面的 window.onYouMeEvent；初始化成功的事件留给 getInitStatus 重放
 */
public class YoumeCallback implements YouMeCallBackInterface {

    private static YoumeCallback instance;

    private MyWebview webView;

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized YoumeCallback getInstance(Context context) {
        if (instance == null) {
            instance = new YoumeCallback();
        }
        return instance;
    }

    public void setWebview(MyWebview webView) {
        this.webView = webView;
    }

    @Override
    public void onEvent(int eventType, int iErrorCode, String roomid, Object param) {
        YoumeLog.getInstance().log("onYouMeEvent(" + eventType + ", " + iErrorCode + ", '" + roomid + "'," + param + ")");
        if (eventType == YOUME_EVENT_INIT_OK) {
            YoumeiAdapterAction.setInitOK(eventType, iErrorCode, roomid, param);
        }
        if (webView != null) {
            // roomid and param are placed inside single quotes, so param reaches JS as its
            // toString text, and a null becomes the string 'null'.
            webView.execJS("window.onYouMeEvent(" + eventType + ", " + iErrorCode + ", '" + roomid + "','" + param + "' )");
        }
    }
}
