/*
 * Compresses and decompresses whole byte arrays with LZ4, using the fastest implementation
 * LZ4Factory selects. Each call fetches its own compressor or decompressor from the factory. Null
 * input, or a null codec, returns the argument unchanged.
 */
package com.kwai.chat.kwailink.utils.compress;

import net.jpountz.lz4.LZ4Compressor;
import net.jpountz.lz4.LZ4Factory;
import net.jpountz.lz4.LZ4FastDecompressor;

public final class Lz4Compression implements ICompression {

    private LZ4Factory mLz4Factory = LZ4Factory.fastestInstance();

    @Override
    public final byte[] compress(byte[] data) {
        if (data != null) {
            LZ4Compressor lz4Compressor = mLz4Factory.fastCompressor();
            if (lz4Compressor != null) {
                // The result is a bare LZ4 block with no length header, so the caller must keep
                // the original size to pass to decompress.
                data = lz4Compressor.compress(data, 0, data.length);
            }
        }
        return data;
    }

    @Override
    public final byte[] decompress(byte[] compressedData, int destLen) {
        if (compressedData != null) {
            LZ4FastDecompressor lz4FastDecompressor = mLz4Factory.fastDecompressor();
            if (lz4FastDecompressor != null) {
                // destLen must be the exact original length, since the fast decompressor works
                // toward that output size.
                compressedData = lz4FastDecompressor.decompress(compressedData, destLen);
            }
        }
        return compressedData;
    }
}
