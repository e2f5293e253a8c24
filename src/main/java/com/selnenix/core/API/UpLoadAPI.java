/*
 * Upload endpoints built on BaseAPI's multipart path. Each call passes a map of part name to local
 * file path, and the result arrives through the listener on the main thread.
 */
package com.selnenix.core.API;

import android.content.Context;

import com.selnenix.core.API.base.APIListener;
import com.selnenix.core.API.base.BaseAPI;
import com.selnenix.core.API.req.UpLoadImageReq;
import com.selnenix.core.API.req.UpLoadVoiceReq;
import com.selnenix.core.API.resp.UploadImageResp;
import com.selnenix.core.API.resp.UploadVoiceResp;

import java.util.HashMap;

/**
 * 上传类接口：文件以 multipart/form-data 发送，每个文件一个 part（part 名 = map 的 key，内容 = map 的 value 指向的本地文件）
 */
public class UpLoadAPI extends BaseAPI {

    private static UpLoadAPI instance;

    public UpLoadAPI(Context context) {
        super(context);
    }

    public static UpLoadAPI getInstance(Context context) {
        if (instance == null) {
            instance = new UpLoadAPI(context);
        } else {
            // Keeps one shared instance; each call replaces its context with the caller's, and
            // BaseAPI later takes the application context from it.
            instance.context = context;
        }
        return instance;
    }

    // 上传图片
    public void uploadImage(HashMap<String, String> files, APIListener<UploadImageResp> listener) {
        // Any path that is null or not a regular file fails the request through onFail before
        // anything is sent.
        request(new UpLoadImageReq(), files, listener, UploadImageResp.class, true);
    }

    // 上传录音
    public void uploadVoice(HashMap<String, String> files, APIListener<UploadVoiceResp> listener) {
        request(new UpLoadVoiceReq(), files, listener, UploadVoiceResp.class, true);
    }
}
