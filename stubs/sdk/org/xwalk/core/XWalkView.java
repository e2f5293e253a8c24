// Stand-in for the Crosswalk SDK (org.xwalk.core): a renderer is not rebuilt. This view is an
// android.webkit.WebView that keeps the loaded URL and history, the user agent and the JS interface
// objects by name, and calls its XWalkUIClient / XWalkResourceClient as a load starts and ends.
package org.xwalk.core;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class XWalkView extends WebView {

    public static final int RELOAD_IGNORE_CACHE = 1;

    private final XWalkNavigationHistory history = new XWalkNavigationHistory(this);
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;

    public XWalkView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public XWalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    public XWalkView(Context context, Activity activity) {
        this(context);
    }

    /** Loads url (the app passes no content). A "javascript:" url runs script: no navigation. */
    public void load(String url, String content) {
        if (url == null) return;
        super.loadUrl(url);
        if (url.startsWith("javascript:")) return;
        history.push(url);
        loaded(url);
    }

    public void reload(int mode) {
        String url = getUrl();
        if (url == null) return;
        super.reload();
        loaded(url);
    }

    /** Opens a history entry again without adding one. */
    void open(String url) {
        super.loadUrl(url);
        loaded(url);
    }

    private void loaded(String url) {
        if (resourceClient == null) return;
        resourceClient.onLoadStarted(this, url);
        resourceClient.onProgressChanged(this, 100);
        resourceClient.onLoadFinished(this, url);
    }

    @Override
    public String getUrl() {
        return history.current();
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    /** The page's title reaches the UI client through WebView's chrome client. */
    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (uiClient != null) uiClient.onReceivedTitle(XWalkView.this, title);
            }
        });
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void onShow() {
        super.onResume();
    }

    public void onHide() {
        super.onPause();
    }

    public void onDestroy() {
        super.destroy();
    }
}
