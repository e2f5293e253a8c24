/*
 * Records microphone audio to an AMR-WB file in the app's SD-card record cache and uploads it,
 * reporting back to a web page by calling JavaScript functions in a stored web view.
 * startRecordAndFile builds and starts a recorder, and stopRecordAndFile or timeOut stops and
 * releases it. upLoadRecord sends the file through the upload API, whose listener passes the
 * returned hash to a named JS function. The isRecord flag and the recorder field are shared across
 * these calls, and the web view is held in a static field set by the latest start call.
 */
package com.lordebex.ttz.act.utils;

import android.content.Context;
import android.media.MediaRecorder;

import com.jalviren.android.context.ContextProperties;
import com.jalviren.android.context.MainApplication;
import com.jalviren.androidutils.IO.LogCat;
import com.jalviren.androidutils.StringUtil;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.equipment.SDCardUtil;
import com.selnenix.core.API.UpLoadAPI;
import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.exception.ApiException;
import com.selnenix.core.API.resp.UploadVoiceResp;

import java.io.File;
import java.util.HashMap;

public class MediaRecordFunc {
    /**
     * True from a successful start until close; it blocks a second start and makes a stop without
     * a recording return early.
     */
    private   boolean isRecord=false;
    private MediaRecorder mMediaRecorder;
    private static MyWebview localwebView;
    private static MediaRecordFunc mInstance;
    public String startRecordAndFile(MyWebview webView) {
        localwebView=webView;
        String status ;

        // Returns "success", "isRecord" when already recording, "Exception" when prepare or start
        // fails, or "SdcardNotExit".
        if (AudioFileFunc.isSdcardExist()) {


                if (isRecord){
                    status="isRecord";
                }else {
                    // close() and a failed start release and null the recorder, so each new
                    // recording builds a fresh one and clears the old output file.
                    if(mMediaRecorder == null){
                        createMediaRecord();
                    }

                    LogCat.i("YU","starrecording");
                    try {
                        LogCat.i("YU","1111111111111");
                        mMediaRecorder.prepare();
                        LogCat.i("YU","22222222222222");
                        mMediaRecorder.start();
                        LogCat.i("YU","333333333333333");
                        isRecord=true;
                        status="success";
                    } catch (Exception ex) {
                       LogCat.i("YU",ex.getCause()+"   "+ex.getMessage()+"     "+ex.toString());
                        // Releasing and nulling here makes the next start build a new recorder
                        // rather than reuse one left in a failed state.
                        mMediaRecorder.release();
                        mMediaRecorder = null;
                        status="Exception";
                    }
                }

        } else {
            status="SdcardNotExit";
        }
        return status;
    }

    public String stopRecordAndFile() {
        String  fileid;
        // Returns the file id from close, or "recordstoped" when nothing is recording; close
        // itself returns "mMediaRecorderisnull" when no recorder exists.
        if(isRecord){
            LogCat.i("YU","stoprecording");
            fileid= close();
        }else {
            fileid="recordstoped";
        }

        return fileid;
    }

    public long getRecordFileSize() {
        return AudioFileFunc.getFileSize(AudioFileFunc.getAMRFilePath(getSDRecordCachePath()));
    }

    /**
     * MediaRecorder needs the audio source, then the output format, then the encoder and output
     * file before prepare, so these calls keep that order. Any earlier file at the output path is
     * deleted first.
     */
    private void createMediaRecord() {
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
        File file = new File(AudioFileFunc.getAMRFilePath(getSDRecordCachePath()));
        if (file.exists()){
            file.delete();
        }
        mMediaRecorder.setOutputFile(AudioFileFunc.getAMRFilePath( getSDRecordCachePath()));
    }

    private String close() {
        String fileid;
        if (mMediaRecorder != null) {
            System.out.println("stopRecord");
            isRecord=false;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止、还没有录到数据时 stop 抛出异常，录音器照样释放
                LogCat.i("YU", e.toString());
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
            // The id is derived from a counter, not read from the file: with
            // MainApplication.recordtimes at 3 it is "FinalAudio3".
            fileid=this.getCurrentFileId();
        }else {
            fileid="mMediaRecorderisnull";
        }

        return fileid;
    }

    /**
     * Maps each file id to its .amr path in the record cache; entries are added per upload and not
     * removed here, so each upload passes every id added so far.
     */
    HashMap<String,String> voiceFiles =new HashMap<String,String>();
    /**
     * Name of the JS function that receives the upload hash; it stays null until upLoadRecord
     * runs.
     */
    String voiceUploadedJsName=null;
    //上传录音
    public void upLoadRecord(String fileid,String jsname,Context context){
        voiceUploadedJsName=jsname;
        voiceFiles.put(fileid,this.getSDRecordCachePath()+"/"+fileid+".amr");

        UpLoadAPI.getInstance(context).uploadVoice(voiceFiles, listener);
    }
    public void timeOut(){
        // Acts only if the recording is still running at the time limit: it stops it and, when
        // MainApplication.jsName is set, passes the current file id to that JS function.
        if (isRecord){
            stopRecordAndFile();
            final String jsName= MainApplication.jsName;

            if (!StringUtil.isEmptyOrNull(jsName)){
                LogCat.i("YU","jsName "+jsName);
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogCat.i("YU","&&&&&&&&&&&&&");
                        localwebView.loadUrl("javascript:" + jsName +  "('" + jsStringContent(getCurrentFileId())+ "')");
                    }
                });
            }

        }

    }

    /**
     * On success passes the returned hash to the JS function named in upLoadRecord; on failure
     * releases any recorder still held that is not recording.
     */
    APIListener<UploadVoiceResp> listener=new APIListener<UploadVoiceResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(UploadVoiceResp uploadVoiceResp) {
            LogCat.i("YU","录音上传成功");
            // The hash from the response info is escaped before it is spliced into the javascript:
            // URL.
            final String hash =uploadVoiceResp.getInfo().getHash();
            LogCat.i("YU","hash "+hash);
            LogCat.i("YU","voiceUploadedJsName "+voiceUploadedJsName);
            if (voiceUploadedJsName!=null){
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        localwebView.loadUrl("javascript:" + voiceUploadedJsName + "('" + jsStringContent(hash) + "')");
                    }
                });
            }

        }

        @Override
        public void onFail(ApiException e) {
            LogCat.i("YU","录音上传失败"+e.toString());
            if(mMediaRecorder != null && !isRecord) {
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    };



    public String getCurrentFileId() {
        return "FinalAudio"+MainApplication.recordtimes;
    }

    /**
     * Escapes a value for a single-quoted JS string literal by writing quotes, backslash, percent,
     * angle brackets, control characters, DEL and the two Unicode line separators as a backslash-u
     * escape with four hex digits; for example the quote in a'b becomes backslash, u, 0027. A null
     * value becomes the text "null".
     */
    private static String jsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getSDRecordCachePath() {
        // Builds SD root plus cache name plus "/record/" and creates any missing directories; the
        // path is returned with its trailing slash whether or not mkdirs succeeds.
        String recordPath = getSDCachePath() + "/record/";
        LogCat.i("TAG","recordPath = "+recordPath);
        File recordDir = new File(recordPath);
        if(!recordDir.exists()) {
            boolean result = recordDir.mkdirs();
                LogCat.i("TAG", result ? " file is mkdir success" : " file is mkdir fail");
        } else {
            LogCat.i("TAG"," file is not mkdir");
        }

        return recordPath;
    }

    // 获取缓存目录路径
    public String getSDCachePath() {
        return SDCardUtil.getSDRootPath() + ContextProperties.getConfig().sdcartCacheName;
    }
}
