/*
 * Stand-in for the signing library's exception (see KSecurity): called members only.
 */
package com.kuaishou.android.security.ku;

public class KSException extends Exception {

    public KSException(String message) {
        super(message);
    }
}
