/*
 * Packs a minute count and a random int into one long, with the random value in the high 32 bits
 * and the minute in the low 32. Helpers convert the long to and from an 8-byte big-endian array.
 */
package com.kuaishou.solar.api;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public final class ExpiringToken {
    public static final int BYTE_LENGTH = 8;

    private int random;
    private int minute;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }

    private long value;

    private ExpiringToken(int minute, int random) {
        this.random = random;
        this.minute = minute;

        // For example, minute 5 and random 2 give (2 << 32) | 5 = 8589934597, which toString
        // prints; fromLong recovers both only when minute is non-negative, because a negative int
        // is sign-extended before the OR.
        this.value = (((long) random) << SHIFT_BITS) | minute;
    }

    private static ExpiringToken of(int minute, int random) {
        return new ExpiringToken(minute, random);
    }

    private static ExpiringToken generate() {
        // Whole minutes since the Unix epoch, cast to int, paired with a thread-local random int.
        return new ExpiringToken(((int) (System.currentTimeMillis() / TimeUnit.MINUTES.toMillis(1))),
                ThreadLocalRandom.current().nextInt());
    }

    private static ExpiringToken fromBytes(byte[] bytes) {
        // More than 8 input bytes throw BufferOverflowException, and fewer than 8 make getLong
        // throw BufferUnderflowException.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        long value = buffer.getLong();
        return new ExpiringToken(((int) (value & MASK_32)), (int) (value >>> SHIFT_BITS));
    }

    private static ExpiringToken fromLong(long value) {
        return new ExpiringToken(((int) (value & MASK_32)), (int) (value >>> SHIFT_BITS));
    }

    private long getRandom() {
        return random;
    }

    private int getMinute() {
        return minute;
    }
    private long getValue() {
        return value;
    }

    private byte[] toBytes() {
        long value = this.value;
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        return buffer.array();
    }

    private static final int SHIFT_BITS = 32;
    private static final long MASK_32 = 0xffffffffL;

    private static byte[] longToBytes(long value) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.putLong(value);
        return buffer.array();
    }

    private static long bytesToLong(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.put(bytes);
        ((Buffer) buffer).flip();
        long value = buffer.getLong();
        return value;
    }
}
