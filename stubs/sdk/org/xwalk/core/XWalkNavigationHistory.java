// Stand-in for the Crosswalk SDK (org.xwalk.core): the view's back history, as a list of URLs.
package org.xwalk.core;

import java.util.ArrayList;
import java.util.List;

public class XWalkNavigationHistory {

    public enum Direction { BACKWARD }

    private final XWalkView view;
    private final List<String> urls = new ArrayList<String>();
    private int index = -1;

    XWalkNavigationHistory(XWalkView view) {
        this.view = view;
    }

    void push(String url) {
        urls.subList(index + 1, urls.size()).clear();
        urls.add(url);
        index++;
    }

    String current() {
        return index < 0 ? null : urls.get(index);
    }

    public boolean canGoBack() {
        return index > 0;
    }

    public void navigate(Direction direction, int steps) {
        int target = index - steps;
        if (target < 0 || target == index) return;
        index = target;
        view.open(urls.get(index));
    }

    /** Drops every entry but the current one. */
    public void clear() {
        if (index < 0) return;
        String url = urls.get(index);
        urls.clear();
        urls.add(url);
        index = 0;
    }
}
