/*
 * A field annotation kept at run time that holds a view id; findAllViews reads it to assign the
 * matching view to the field.
 */
package com.galretix.custom.common.viewholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的 View id，由 AutomaticViewHolderUtil.findAllViews 填入。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Res {
    int value();
}
