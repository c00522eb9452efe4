/*
 * Carries a client seq and an integer type that starts at TYPE_ADD. Nothing limits the type to the
 * two constants.
 */
package com.kwai.imsdk.internal.request;

public final class TypedRequest {
    public static final int TYPE_ADD = 0;
    public static final int TYPE_REMOVE = 1;
    public long clientSeq;

    public int type = 0;

    public TypedRequest(long clientSeq) {
        this.clientSeq = clientSeq;
    }
}
