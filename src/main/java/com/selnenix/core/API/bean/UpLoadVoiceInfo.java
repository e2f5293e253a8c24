/*
 * Holds the single hash string returned for an uploaded file, read-only.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 上传结果 {"hash":..}，图片和录音共用
 */
public class UpLoadVoiceInfo implements Serializable {

    private String hash;

    public String getHash() {
        return hash;
    }
}
