package com.privozo.patternapplocker.permissionhelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to be used on an Activity to mark the method executing after permission to access is granted.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AskPermission
{
    /**
     * The permission the marked method waits for. It is empty unless set.
     */
    String permission() default "";
}
