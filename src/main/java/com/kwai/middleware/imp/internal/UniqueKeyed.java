/*
 * Interface for objects that expose a single non-null key of type T.
 */
package com.kwai.middleware.imp.internal;

import android.support.annotation.NonNull;

public interface UniqueKeyed<T> {

    /***
     * 唯一 key（比如Id）
     */
    @NonNull
    T getUniqueKey();
}
