/*
 * Share request parameters filled by Gson from the page's JSON. Unlike most other beans it has
 * setters, so code can also build a share or adjust one before use. title and shareTitle are kept
 * as separate values. type is stored as the raw string the page sent, and any field the JSON
 * leaves out stays null.
 */
package com.jalviren.android.commons.jscallback.bean;

/**
 * 分享参数，type为 message（微信好友）或 timeline（朋友圈）
 */
public class ShareParamBean extends JSActionParamBean {

    // 标题
    private String title;

    // 分享标题
    private String shareTitle;

    // 图片地址
    private String imageUrl;

    // 描述
    private String descContent;

    // 链接
    private String link;

    // 分享类型
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
