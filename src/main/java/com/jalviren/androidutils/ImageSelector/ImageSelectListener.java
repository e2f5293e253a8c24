package com.jalviren.androidutils.ImageSelector;

import java.util.ArrayList;

/**
 * ImageSelector 的回调（主线程）
 */
public interface ImageSelectListener {

    /** 已选好图片，开始处理 */
    void onSelect();

    /** 图片已处理并保存，paths 为保存的文件路径 */
    void onSelected(ImageSelectType type, ArrayList<String> paths);

    /** 用户取消，或图片无法取得、处理 */
    void onCancel();

    /** onSelected 之后调用 */
    void onComplete();

}
