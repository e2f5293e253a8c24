/*
 * Base for actions that need only a Context and a typed parameter object, and return nothing.
 */
package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;

/**
 * 只需Context即可执行的JS动作
 */
public abstract class JSActionAbstractExecutor<T> {

    public abstract void execute(Context context, T params);
}
