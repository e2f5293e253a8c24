// Stand-in for the YouMe voice SDK (com.youme.voiceengine): the engine's events. channelId is the
// channel the event concerns ("" for none); param is the user id for joins, else "".
package com.youme.voiceengine;

public interface YouMeCallBackInterface {

    int YOUME_EVENT_INIT_OK = 0;
    int YOUME_EVENT_JOIN_OK = 2;
    int YOUME_EVENT_PAUSED = 6;
    int YOUME_EVENT_RESUMED = 7;

    void onEvent(int eventType, int errorCode, String channelId, Object param);
}
