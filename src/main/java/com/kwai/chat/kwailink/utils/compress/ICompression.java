package com.kwai.chat.kwailink.utils.compress;

/**
 * A payload compression of the link (none or LZ4 block).
 */
public interface ICompression {
    byte[] compress(byte[] data);

    byte[] decompress(byte[] compressedData, int destLen);
}
