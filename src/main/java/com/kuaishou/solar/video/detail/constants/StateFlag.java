/*
 * Annotation kept only in source, holding two int constants whose set bits don't overlap.
 */
package com.kuaishou.solar.video.detail.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StateFlag {
    int TYPE_ONE = 0x1;
    int TYPE_TWO = 0X2;
}
