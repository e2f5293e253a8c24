package com.jalviren.androidutils.ImageSelector;

/**
 * 图片的来源
 */
public enum ImageSelectType {
    /** 相册单选 */
    TYPE_IMAGE_SELECTOR,
    /** 相册多选 */
    TYPE_MULTI_IMAGE_SELECTOR,
    /** 拍照 */
    TYPE_CAMERA
}
