/*
 * Source-retention annotation listing the valid int phase values, 0 to 5.
 */
package com.kuaishou.e.a.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.SOURCE)
public @interface PhaseKind {
    int PHASE_0 = 0;
    int PHASE_1 = 1;
    int PHASE_2 = 2;
    int PHASE_3 = 3;
    int PHASE_4 = 4;
    int PHASE_5 = 5;
}
