package com.velbeno.gifshow.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds an image mode (ImageConfig.mode).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ImageMode {
}
