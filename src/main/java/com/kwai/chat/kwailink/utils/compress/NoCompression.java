/*
 * Pass-through ICompression: both methods return the array they receive, and decompress ignores
 * destLen.
 */
package com.kwai.chat.kwailink.utils.compress;

public final class NoCompression implements ICompression {

    @Override
    public final byte[] compress(byte[] data) {
        return data;
    }

    @Override
    public final byte[] decompress(byte[] compressedData, int destLen) {
        return compressedData;
    }
}
