package com.kwai.emotion.util;

public final class Verify {
    private Verify() {
    }

    /**
     * Throws IllegalStateException with the message when the reference is null.
     */
    public static <T> T verifyNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalStateException(errorMessage);
        }
        return reference;
    }
}
