/*
 * Maps a transport compression code to a shared ICompression instance, created at most once per
 * class unless two first calls race. Callers reuse whatever comes back.
 */
package com.kwai.chat.kwailink.utils.compress;

public class CompressionFactory {

    private static NoCompression sNoCompression = new NoCompression();
    private static Lz4Compression sLz4Compression;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_LZ4 = 1;

    public static ICompression createCompression(int compressTrans) {
        ICompression iCompression;
        switch (compressTrans) {
            case TYPE_LZ4:
                iCompression = getLz4Compression();
                break;
            // Any code other than TYPE_LZ4, including unknown ones, falls back to passing data
            // through unchanged.
            default:
                iCompression = sNoCompression;
                break;
        }
        return iCompression;
    }

    private static Lz4Compression getLz4Compression() {
        if (sLz4Compression == null) {
            sLz4Compression = new Lz4Compression();
        }
        return sLz4Compression;
    }
}
