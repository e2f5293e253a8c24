/*
 * Holds three standalone helpers: two reach audio system classes by reflection and call a method
 * named setForceUse, and one plays a file from external storage. No state is kept between calls,
 * and each method catches its own failures and only logs or prints them.
 */
package com.lordebex.ttz.act;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.exception.ExceptionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflection {

	public void job() {
		try {
			// Loads the class by name and needs a public no-argument constructor, then calls
			// setForceUse on that instance with two strings.
			Class<?> c=Class.forName("javax.sound.sampled.AudioSystem");
			Object obj=c.newInstance();
			@SuppressWarnings("rawtypes")
			Method method = c.getDeclaredMethod("setForceUse", new Class[]{String.class, String.class});
			method.invoke(obj, new Object[]{"FOR_COMMUNICATION", "FORCE_NONE"});
			Log.i("AM", "diaoyongcg");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.i("AM", e.getMessage() + " " + e.getException() + " " + e.toString());
		} catch (InstantiationException e) {
			e.printStackTrace();
			Log.i("AM", e.getMessage() + " " + e.getCause() + " " + e.toString());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Log.i("AM", e.getMessage() + " " + e.getCause() + " " + e.toString());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Log.i("AM", e.getMessage() + " " + e.getCause() + " " + e.toString());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Log.i("AM", e.getMessage() + " " + e.getCause() + " " + e.toString());
		}
	}
	
	public void job1() {
		try {
            // 通过类名 AudioSystem 获取 Class对象
            Class audioSystemClass=Class.forName("android.media.AudioSystem");
            LogCat.d("AU", "audioSystemClass=" + audioSystemClass);

            // AudioSystem 字段
            Field[] fs = audioSystemClass.getDeclaredFields();
            // Every declared field is made accessible and has its type and name logged. The field
            // values are not read.
            for (Field f : fs) {
                 f.setAccessible(true);
                 Log.d("AU","属性:"+f.getType()+"  "+f.getName());

            }

            // AudioSystem 方法
            Method[] ms = audioSystemClass.getDeclaredMethods();
            for (Method m:ms){
                // The method is invoked with a null receiver, which works only for a static
                // method. The arguments 0 and "x" must match its parameter types, or the call
                // throws and lands in the catch below.
                if(m.getName().equals("setForceUse")){
                    Log.d("AU","找到方法："+m.getName());
                    // 取出方法并调用
                    m.invoke(null,0,"x");
                }
            }
        }
        catch (Exception e){
            ExceptionUtil.showException(e);
        }
	}
	
	public void play(Activity activity) {
		MediaPlayer mp = new MediaPlayer();
		// Plays a.mp3 from the root of external storage. Any failure, such as a missing file, is
		// only printed; the player is released on failure or when the song ends.
		String song = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "a.mp3" ;
		try {
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.setDataSource(song);
			// prepare() is the blocking form, so the calling thread waits until the file is ready
			// to play.
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}
	}
}
