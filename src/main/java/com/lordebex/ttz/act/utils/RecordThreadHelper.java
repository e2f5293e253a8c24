package com.lordebex.ttz.act.utils;

import android.content.Context;

import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.ScopingUtil;
import com.jalviren.androidutils.pool.ThreadPool;
import com.jalviren.androidutils.window.ToastHelper;

/**
 * Static state allows one recording at a time; each startRecord replaces the recorder used by stop
 * and upload.
 */
public class RecordThreadHelper {
    private static  MediaRecordFunc mediaRecordFunc;
    private static   long starRecordtime;
    private static boolean isCouldUpdate=true;

    //录音开始
    public static String  startRecord(final MyWebview webView){
        final MediaRecordFunc recordFunc = mediaRecordFunc =new MediaRecordFunc();
         // After starting, the pool thread sleeps 60 s and then calls timeOut on the recorder it
         // started, which caps a recording at 60 s.
         ScopingUtil.TransmitToThreadPool(new Runnable() {
            @Override
            public void run() {
                recordFunc.startRecordAndFile(webView);
                starRecordtime=System.currentTimeMillis();
                LogCat.i("RECORD",starRecordtime);
                ThreadPool.sleep(60000L);
                recordFunc.timeOut();
            }
        });

        // Always returns "success"; the real start status is discarded.
        return "success";
    }

    //录音结束
    public static String stopRecord(Context mcontext){
        String fileid;
        long sstopRecordtime=System.currentTimeMillis() ;
         // Under 1000 ms: stop anyway, skip the next upload, and return "failed".
         if (sstopRecordtime-starRecordtime<1000){
             mediaRecordFunc.stopRecordAndFile();
             isCouldUpdate=false;
            ToastHelper.alert(mcontext,"录音时间过短");
        fileid="failed" ;
        }else {
             fileid=mediaRecordFunc.stopRecordAndFile();
        }
        return fileid;
    }
    public static String upLoadRecord(String fileid,String jsname,Context mcontext){
       // A too-short recording skips exactly one upload, then the flag resets.
       if (isCouldUpdate){
           mediaRecordFunc.upLoadRecord(fileid, jsname, mcontext);
       }
        else {
           isCouldUpdate=true;
       }
        return "success";
    }
}
