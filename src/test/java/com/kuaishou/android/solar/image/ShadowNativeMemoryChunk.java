package com.kuaishou.android.solar.image;

import com.facebook.imagepipeline.memory.NativeMemoryChunk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.TreeMap;

/**
 * Under Robolectric there is no libimagepipeline, so the native memory that ImageInitModule's pool
 * hands Fresco (NativeMemoryChunk) is kept on the JVM side: each chunk is a byte array at an
 * address of its own, and an address inside a chunk reads and writes that array.
 */
@Implements(value = NativeMemoryChunk.class, isInAndroidSdk = false)
public class ShadowNativeMemoryChunk {

    private static final TreeMap<Long, byte[]> CHUNKS = new TreeMap<>();
    /** The next free address; a gap of one byte keeps a chunk's end address out of the next one. */
    private static long next = 1 << 16;

    @Implementation
    protected static synchronized long nativeAllocate(int size) {
        long address = next;
        next += size + 1;
        CHUNKS.put(address, new byte[size]);
        return address;
    }

    @Implementation
    protected static synchronized void nativeFree(long address) {
        CHUNKS.remove(address);
    }

    @Implementation
    protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
    }

    @Implementation
    protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
    }

    @Implementation
    protected static synchronized void nativeMemcpy(long to, long from, int count) {
        Map.Entry<Long, byte[]> source = chunk(from);
        Map.Entry<Long, byte[]> target = chunk(to);
        System.arraycopy(source.getValue(), (int) (from - source.getKey()),
                target.getValue(), (int) (to - target.getKey()), count);
    }

    @Implementation
    protected static synchronized byte nativeReadByte(long address) {
        Map.Entry<Long, byte[]> chunk = chunk(address);
        return chunk.getValue()[(int) (address - chunk.getKey())];
    }

    private static Map.Entry<Long, byte[]> chunk(long address) {
        return CHUNKS.floorEntry(address);
    }
}
