/*
 * Source-retention annotation whose int constants 0 to 13 mark which ints are valid kinds; nothing
 * remains at runtime.
 */
package com.kuaishou.e.a.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface EventKind {

    int KIND_0 = 0;
    int KIND_1 = 1;
    int KIND_2 = 2;
    int KIND_3 = 3;
    int KIND_4 = 4;
    int KIND_5 = 5;
    int KIND_6 = 6;
    int KIND_7 = 7;
    int KIND_8 = 8;
    int KIND_9 = 9;
    int KIND_10 = 10;
    int KIND_11 = 11;
    int KIND_12 = 12;
    int KIND_13 = 13;
}
