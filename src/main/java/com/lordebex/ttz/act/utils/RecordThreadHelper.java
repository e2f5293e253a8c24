/*
 * Static entry points for recording: a recording starts on a pool thread, must last at least one
 * second when stopped, and is uploaded only if it was long enough. The recorder, start time and
 * upload flag are static, so one recording is tracked at a time.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ScopingUtil;
import com.jalviren.androidutils.pool.ThreadPool;
import com.jalviren.androidutils.window.ToastHelper;

public class RecordThreadHelper {
    private static  MediaRecordFunc mediaRecordFunc;
    private static   long startRecordTime;
    private static boolean canUpload=true;

    //录音开始
    public static String  startRecord(final MyWebview webView){
        // Each call replaces the shared recorder and returns "success" at once, before the pool
        // thread has tried to start it.
        final MediaRecordFunc recordFunc = mediaRecordFunc =new MediaRecordFunc();
         // After starting, the pool thread sleeps 60 s and then calls timeOut on the recorder it
         // started, which caps a recording at 60 s.
         ScopingUtil.TransmitToThreadPool(new Runnable() {
            @Override
            public void run() {
                recordFunc.startRecordAndFile(webView);
                startRecordTime=System.currentTimeMillis();
                LogCat.i("RECORD",startRecordTime);
                ThreadPool.sleep(60000L);
                recordFunc.timeOut();
            }
        });

        return "success";
    }

    //录音结束
    public static String stopRecord(Context context){
        String fileid;
        long stopRecordTime=System.currentTimeMillis() ;
         // Under 1000 ms, such as 800 ms, returns "failed" and blocks the next upLoadRecord, which
         // then only resets canUpload.
         if (stopRecordTime-startRecordTime<1000){
             mediaRecordFunc.stopRecordAndFile();
             canUpload=false;
            ToastHelper.alert(context,"录音时间过短");
        fileid="failed" ;
        }else {
             fileid=mediaRecordFunc.stopRecordAndFile();
        }
        return fileid;
    }
    public static String upLoadRecord(String fileid,String jsname,Context context){
       if (canUpload){
           mediaRecordFunc.upLoadRecord(fileid, jsname, context);
       }
        else {
           canUpload=true;
       }
        return "success";
    }
}
