/*
 * Switches audio output between loudspeaker and earpiece according to the ambient light sensor.
 * change registers one listener for the light sensor. A reading above 15 turns the speaker on; any
 * other reading turns it off, routes sound to the earpiece, sets the activity's volume keys to the
 * voice call stream and puts audio in call mode. The listener removes itself once the activity is
 * finishing.
 */
package com.lordebex.ttz.act.utils;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.util.Log;

/**
 * Use to switch sound
 */
public class SwitchSpeaker {

    private Sensor lightSensor;
    SensorManager sm;
    AudioManager audioManager;
    Activity context;
    // One listener for every call, so change() again registers nothing new; it unregisters itself
    // at the first event after the activity finishes.
    private final MySensorListener listener = new MySensorListener();

    public SwitchSpeaker(Activity context) {
        this.context = context;
        audioManager = (AudioManager) context
                .getSystemService(context.AUDIO_SERVICE);
        sm = (SensorManager)context.getSystemService(context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device has no light sensor.
        lightSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);//光照传感器
    }

    public void change(){
        sm.registerListener(listener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);//注册监听器
    }

    private void setSpeakerphoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
            audioManager.setRouting(AudioManager.MODE_NORMAL,
                    AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            // Makes the activity's volume keys act on the voice call stream.
            context.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public class MySensorListener  implements SensorEventListener {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        } // 精度发生变化是调用

        @Override
        public void onSensorChanged(SensorEvent e ) {  // 数值发生变化时调用
            if (context.isFinishing()) {
                sm.unregisterListener(this);
                return;
            }
            // A reading of 20 selects the speaker, while 15 or 8 selects the earpiece.
            if(e.values[0]>15.0){
                setSpeakerphoneOn(true); // 打开扬声器
            } else {
                setSpeakerphoneOn(false);// 关闭扬声器
            }
            Log.i("SENSOR","qiangdu1"+e.values[0]);
            // A light sensor may report values[0] alone.
            if (e.values.length > 2) {
                Log.i("SENSOR","qiangdu2"+e.values[1]);
                Log.i("SENSOR","qiangdu3"+e.values[2]);
            }
        }
    }
}
