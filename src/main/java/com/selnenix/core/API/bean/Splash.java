/*
 * Splash ad payload with a nested Ad holding image, link and localPath; only localPath can change
 * after the object is filled.
 */
package com.selnenix.core.API.bean;

import java.io.Serializable;

/**
 * 闪屏广告 {"ad":{"image":..,"link":..}}；没有广告时 ad 为 null。localPath 只在本地记录下载后的图片路径。
 */
public class Splash implements Serializable {

    private Ad ad;

    public Ad getAd() {
        return ad;
    }

    public static class Ad implements Serializable {
        private String image;
        private String link;
        /**
         * This is the only field with a setter; image and link stay fixed once filled.
         */
        private String localPath;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }
    }
}
