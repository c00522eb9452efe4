/*
 * Wraps one native audio-processing instance, created in the constructor and identified by
 * nativeHandle, behind thin private methods that each forward to a JNI call with that handle.
 * Format, effect, changer and denoise setters push the value to native code first and then cache
 * it in Java fields. The getters return those cached fields without asking native code. Byte audio
 * goes through process, flushBuffer and clearBuffer, and sample data goes through the karaoke VAD
 * calls. release, also run from finalize, frees the native instance under mLock and zeroes the
 * handle.
 */
package com.kwai.ksaudioprocesslib;

public class AudioProcessor {
    private static final String TAG = "KSAUDIOPROCESSOR";
    /**
     * Zero means there is no native instance. The handle is set in the constructor and cleared by
     * release, both under mLock. It is volatile so that a handle zeroed by release on one thread
     * is seen by the wrappers on other threads, which read it without the lock.
     */
    private volatile long nativeHandle = 0;
    private final Object mLock = new Object();

    /**
     * These fields cache the last values passed to native code. They hold Java defaults (0, null,
     * false) until the matching setter runs, so getSrcFormat returns null before setSrcAudioInfo
     * has been called.
     */
    private int srcSampleRate;
    private int dstSampleRate;
    private int srcChannels;
    private int dstChannels;
    private AudioProcessor.SampleFormat srcFormat;
    private AudioProcessor.SampleFormat dstFormat;
    private AudioProcessor.VoiceEffectOption voiceEffectOption;
    private AudioProcessor.VoiceChangerOption voiceChangerOption;
    private boolean denoiseEnabled;
    private int denoiseLevel;

    /**
     * The enum crosses JNI as its ordinal, so native code relies on the declaration order of
     * SampleFormat; for example SAMPLE_FMT_S16 is sent as 1. A null format throws
     * NullPointerException before the native call. The cache is written only after the native call
     * returns, so a failure leaves the previous values in place.
     */
    private void setSrcAudioInfo(int sampleRate, AudioProcessor.SampleFormat format, int channels) {
        this.setSrcAudioInfoNative(this.nativeHandle, sampleRate, format.ordinal(), channels);
        this.srcChannels = channels;
        this.srcFormat = format;
        this.srcSampleRate = sampleRate;
    }

    private void setDstAudioInfo(int sampleRate, AudioProcessor.SampleFormat format, int channels) {
        this.setDstAudioInfoNative(this.nativeHandle, sampleRate, format.ordinal(), channels);
        this.dstChannels = channels;
        this.dstFormat = format;
        this.dstSampleRate = sampleRate;
    }

    private int getSrcSampleRate() {
        return this.srcSampleRate;
    }

    private int getDstSampleRate() {
        return this.dstSampleRate;
    }

    private int getSrcChannels() {
        return this.srcChannels;
    }

    private int getDstChannels() {
        return this.dstChannels;
    }

    private AudioProcessor.SampleFormat getSrcFormat() {
        return this.srcFormat;
    }

    private AudioProcessor.SampleFormat getDstFormat() {
        return this.dstFormat;
    }

    /**
     * This follows the same order as the format setters, native call first and cache second; for
     * example Reverb is sent as 5.
     */
    private void setVoiceEffectOption(AudioProcessor.VoiceEffectOption option) {
        this.setVoiceEffectOptionNative(this.nativeHandle, option.ordinal());
        this.voiceEffectOption = option;
    }

    private void setVoiceChangerOption(AudioProcessor.VoiceChangerOption option) {
        this.setVoiceChangerOptionNative(this.nativeHandle, option.ordinal());
        this.voiceChangerOption = option;
    }

    private void setDenoiseEnable(boolean enabled) {
        this.setDenoiseEnableNative(this.nativeHandle, enabled);
        this.denoiseEnabled = enabled;
    }

    private boolean isDenoiseEnabled() {
        return this.denoiseEnabled;
    }

    /**
     * The level is forwarded unchanged, with no range check in this method.
     */
    private void setDenoiseLevel(int level) {
        this.setDenoiseLevelNative(this.nativeHandle, level);
        this.denoiseLevel = level;
    }

    private int getDenoiseLevel() {
        return this.denoiseLevel;
    }

    /**
     * From here down the wrappers pass nativeHandle without checking it, so they must not be
     * called after release has set it to 0.
     */
    private byte[] process(byte[] data, boolean flag) {
        return this.processNative(this.nativeHandle, data, flag);
    }

    private byte[] flushBuffer() {
        return this.flushBufferNative(this.nativeHandle);
    }

    private void clearBuffer() {
        this.clearBufferNative(this.nativeHandle);
    }

    // KaraokeProcessor
    private void initVad(int mode, String path) {
        this.nativeInitKaraokeVad(this.nativeHandle, mode, path);
    }

    private void uninitVad() {
        this.nativeUninitKaraokeVad(this.nativeHandle);
    }

    /**
     * length is a short, so it cannot exceed 32767, and callers holding an int count must narrow
     * it first.
     */
    private int processFar(short[] samples, short length) {
        return this.nativeKaraokeProcessFar(this.nativeHandle, samples, length);
    }

    private int processNear(short[] samples, short length, boolean flag) {
        return this.nativeKaraokeProcessNear(this.nativeHandle, samples, length, flag);
    }

    /**
     * The byte-array variants take the same short length as the short[] variants.
     */
    private int processFarBytes(byte[] data, short length) {
        return this.nativeKaraokeProcessFarByteArray(this.nativeHandle, data, length);
    }

    private int processNearBytes(byte[] data, short length, boolean flag) {
        return this.nativeKaraokeProcessNearByteArray(this.nativeHandle, data, length, flag);
    }

    private int processVad(short[] nearSamples, short[] farSamples, short length, boolean flag) {
        return this.nativeKaraokeVadProcess(this.nativeHandle, nearSamples, farSamples, length, flag);
    }

    private int processVadBytes(byte[] nearData, byte[] farData, short length, boolean flag) {
        return this.nativeKaraokeVadProcessByteArray(this.nativeHandle, nearData, farData, length, flag);
    }

    /**
     * The caller's array and its length go straight to native code, and the native call's int
     * result is returned as is.
     */
    private int getKaraokeResult(int[] result, int length) {
        return this.nativeKaraokeGetResult(this.nativeHandle, result, length);
    }

    private int rowJump(int row, long time) {
        return this.nativeKaraokeRowJump(this.nativeHandle, row, time);
    }

    // JNI
    private native long newNativeAudioProcessor();

    /**
     * Called only from release, under mLock and only with a nonzero handle.
     */
    private native void deleteNativeAudioProcessor(long handle);

    private native void setSrcAudioInfoNative(long handle, int sampleRate, int format, int channels);

    private native void setDstAudioInfoNative(long handle, int sampleRate, int format, int channels);

    private native void setVoiceEffectOptionNative(long handle, int option);

    private native void setVoiceChangerOptionNative(long handle, int option);

    private native void setDenoiseEnableNative(long handle, boolean enabled);

    private native void setDenoiseLevelNative(long handle, int level);

    private native byte[] processNative(long handle, byte[] data, boolean flag);

    private native byte[] flushBufferNative(long handle);

    private native void clearBufferNative(long handle);

    // KaraokeProcessor
    private native void nativeInitKaraokeVad(long handle, int mode, String path);

    private native void nativeUninitKaraokeVad(long handle);

    private native int nativeKaraokeProcessFar(long handle, short[] samples, short length);

    private native int nativeKaraokeProcessNear(long handle, short[] samples, short length, boolean flag);

    private native int nativeKaraokeProcessFarByteArray(long handle, byte[] data, short length);

    private native int nativeKaraokeProcessNearByteArray(long handle, byte[] data, short length, boolean flag);

    private native int nativeKaraokeVadProcess(long handle, short[] nearSamples, short[] farSamples, short length, boolean flag);

    private native int nativeKaraokeVadProcessByteArray(long handle, byte[] nearData, byte[] farData, short length, boolean flag);

    private native int nativeKaraokeGetResult(long handle, int[] result, int length);

    private native int nativeKaraokeRowJump(long handle, int row, long time);

    /**
     * The two option defaults are set in Java only; no setter runs, so native code is not told
     * about mode0 or VcoNone here. The handle is created under the same lock that release takes.
     */
    public AudioProcessor() {
        this.voiceEffectOption = VoiceEffectOption.mode0;
        this.voiceChangerOption = VoiceChangerOption.VcoNone;
        synchronized(this.mLock) {
            this.nativeHandle = this.newNativeAudioProcessor();
        }
    }

    /**
     * The nonzero check and the reset to 0 happen under mLock, so a second call finds 0 and does
     * nothing. This covers finalize running after an explicit release, and it means the native
     * delete runs at most once per handle.
     */
    private void release() {
        synchronized(this.mLock) {
            if(this.nativeHandle != 0L) {
                this.deleteNativeAudioProcessor(this.nativeHandle);
                this.nativeHandle = 0L;
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.release();
        } finally {
            super.finalize();
        }
    }

    /**
     * setVoiceEffectOption sends these ordinals to native code, so inserting or reordering
     * constants changes the ints it receives.
     */
    public static enum VoiceEffectOption {
        mode0,
        Chorus,
        Classic,
        Pop,
        Heavy,
        Reverb,
        KTV,
        BathRoom,
        Record,
        Studio,
        Stage,
        Concert,
        Light,
        SuperStar,
        Amazing,
        Amazing2,
        OldTimeRadio,
        UserDefine;

        private VoiceEffectOption() {
        }
    }

    /**
     * setVoiceChangerOption sends these ordinals across JNI, so the declaration order must stay
     * fixed; VcoNone is 0.
     */
    public static enum VoiceChangerOption {
        VcoNone,
        VcoEcho,
        VcoThriller,
        VcoRobot,
        VcoLorie,
        VcoUncle,
        VcoDieFat,
        VcoBadBoy,
        VcoXiaoHuangRen,
        VcoHeavyMetal,
        VcoDenon,
        VcoHeavyMechinery,
        VcoPowerCurrent,
        VcoCute;

        private VoiceChangerOption() {
        }
    }

    /**
     * setSrcAudioInfo and setDstAudioInfo send these ordinals across JNI, so the declaration order
     * must stay fixed.
     */
    public static enum SampleFormat {
        SAMPLE_FMT_U8,
        SAMPLE_FMT_S16,
        SAMPLE_FMT_S32,
        SAMPLE_FMT_FLT,
        SAMPLE_FMT_DBL,
        SAMPLE_FMT_U8P,
        SAMPLE_FMT_S16P,
        SAMPLE_FMT_S32P,
        SAMPLE_FMT_FLTP,
        SAMPLE_FMT_DBLP,
        SAMPLE_FMT_NB;

        private SampleFormat() {
        }
    }
}
