package com.jalviren.androidutils.Init;

import android.content.Context;

/**
 * InitAction: 初始化步骤，由 InitStrategy 按配置顺序创建（无参构造）并执行
 */
public interface InitAction {

    void init(Context context);

}
