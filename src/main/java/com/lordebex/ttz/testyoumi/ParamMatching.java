/*
 * Runtime method annotation listing, in parameter order, the JS argument name that feeds each Java
 * parameter.
 */
package com.lordebex.ttz.testyoumi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法参数对应的JS参数名，按参数顺序排列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ParamMatching {
    String[] value();
}
