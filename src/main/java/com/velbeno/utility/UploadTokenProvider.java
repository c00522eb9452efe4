/*
 * Holds one emptiness check for collections, in which null counts as empty.
 */
package com.velbeno.utility;

import java.util.Collection;

/**
 * Collection checks.
 */
public final class UploadTokenProvider {

    private UploadTokenProvider() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
