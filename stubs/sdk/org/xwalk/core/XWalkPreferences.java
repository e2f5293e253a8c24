// Stand-in for the Crosswalk SDK (org.xwalk.core): the runtime's boolean preferences (the stand-in
// renderer reads none, so none is kept).
package org.xwalk.core;

public class XWalkPreferences {

    public static final String REMOTE_DEBUGGING = "remote-debugging";
    public static final String ANIMATABLE_XWALK_VIEW = "animatable-xwalk-view";

    public static void setValue(String key, boolean enabled) {
    }
}
