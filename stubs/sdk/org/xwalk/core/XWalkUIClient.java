// Stand-in for the Crosswalk SDK (org.xwalk.core): the UI callbacks the app overrides.
package org.xwalk.core;

public class XWalkUIClient {

    public XWalkUIClient(XWalkView view) {
    }

    public void onReceivedTitle(XWalkView view, String title) {
    }
}
