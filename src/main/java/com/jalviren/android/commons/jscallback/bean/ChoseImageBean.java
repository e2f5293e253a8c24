/*
 * Holds the parameters of an image-picking request passed in from JS: whether to crop, a
 * compression quality, a pixel limit, a callback name and the crop aspect parts, which are kept as
 * strings.
 */
package com.jalviren.android.commons.jscallback.bean;

public class ChoseImageBean extends JSActionParamBean {

    // 是否裁剪
    private Boolean crop = false;

    // 压缩比例
    private Integer quality = 60;

    // 最大像素
    private Integer maxPX = 1024;

    // 回调
    private String callback;

    // 裁剪
    //获取X比例
    private String aspectX;

    //获取Y比例
    private  String aspectY;

    public Boolean getCrop() {
        return crop;
    }

    public void setCrop(Boolean crop) {
        this.crop = crop;
    }

    public Integer getQuality() {
        return quality;
    }

    /**
     * The field is a boxed Integer, so a null here replaces the default of 60 rather than being
     * refused; setCrop and setMaxPX behave the same way for their defaults.
     */
    public void setQuality(Integer quality) {
        this.quality = quality;
    }

    public Integer getMaxPX() {
        return maxPX;
    }

    public void setMaxPX(Integer maxPX) {
        this.maxPX = maxPX;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public String getAspectX() {
        return aspectX;
    }

    public void setAspectX(String aspectX) {
        this.aspectX = aspectX;
    }

    public String getAspectY() {
        return aspectY;
    }

    public void setAspectY(String aspectY) {
        this.aspectY = aspectY;
    }
}
