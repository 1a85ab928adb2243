package com.teldetro.gamesdk.internal.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an API that is deprecated and will be removed.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Removal {
}
