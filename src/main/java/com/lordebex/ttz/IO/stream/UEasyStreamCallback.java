/*
 * Listens for streaming state changes and shows the extra info as a long toast only when state
 * 1009 arrives; it ignores every other state.
 */
package com.lordebex.ttz.IO.stream;

import android.app.Activity;
import android.widget.Toast;

import com.ucloud.live.UEasyStreaming;

public class UEasyStreamCallback implements UEasyStreaming.UStreamingStateListener {

    private Activity context;

    public UEasyStreamCallback(Activity context){
        this.context = context;
    }


    @Override
    public void onStateChanged(int state, Object extraInfo) {
        switch (state) {
            case 1009:
                // For state 1009, extraInfo must be non-null, because toString is called on it
                // directly.
                Toast.makeText(context, extraInfo.toString(), Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
