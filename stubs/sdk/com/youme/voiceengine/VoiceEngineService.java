// Stand-in for the YouMe voice SDK (com.youme.voiceengine): the engine's service; a voice-chat
// server is not rebuilt, so the service holds nothing and binds to nothing.
package com.youme.voiceengine;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceEngineService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
