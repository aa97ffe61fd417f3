package com.pelvavan.tools.framework.activity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the public method of the Serializable passed under KEY_FINISH_LISTENER that
 * LockPatternActivity calls when it finishes, as (LockPatternActivity activity, int resultCode, Bundle extras).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FinishListener {
}
