/*
 * Wraps a native subtitle effect through an opaque handle. createWithConfig builds the native
 * object from a config and returns null when the native side returns a zero handle. Every other
 * method passes the handle and its arguments to a matching native call. The config carries the
 * effect kind both as an enum and as a private int ordinal, which the Java side fills in before
 * each create or update. Callers move the effect to a timestamp, adjust its transform and colors,
 * render onto a texture, and free it with release.
 */
package org.wysaid.nativePort;

public class CGESubTitleEffect {
    /**
     * Native handle; createWithConfig returns an instance only when it is nonzero.
     */
    private long mHolder;

    public static class EffectConfig {
        public EffectType type;
        /**
         * Filled from type.ordinal() by createWithConfig and updateConfig, so the config passed to
         * native code carries the kind as an int; being private, callers set type instead.
         */
        private int typeOrdinal;
        public String assetDir;
        public String text;
        public boolean fakeBoldText;
        public float startTime;
        public float duration;
        public float fadeInTime;
        public float fadeOutTime;
        public String textFont;
        public String textColor; // 0xAARRGGBB 16进制

        public int canvasWidth;
        public int canvasHeight;
        public int textSize;
    }

    /**
     * Ordinals follow declaration order, from NONE = 0 to BORDER_CHASE = 20, and TotalNum = 21
     * gives the count. Inserting or reordering entries changes the numbers written into
     * typeOrdinal.
     */
    public enum EffectType {
        NONE,
        GRADUAL, // 渐变
        FLY_IN, // 飞入
        APPEAR_IN_TURN, // 逐个出现
        ENLARGE_IN_TURN, // 逐个放大
        TWINKLE, // 闪烁
        FLY_IN_WITH_BLUR, // 模糊飞入
        FLIP, // 翻转
        ENLARGE_WITH_ROTATE, // 放大旋转
        HYPER_COLOR, // 高光渐变
        NEON_FLASH, // 霓虹闪烁
        FILTER_POP, // 滤镜弹出
        FLASH, // 闪现
        SHAKE, // 晃动
        JUMP, // 跳动
        ROLLING, // 翻滚
        FALL, // 掉落
        SHADOW, // 文字阴影
        GLOWING, // 文字发光
        HEAET_RUSH, // 心跳冲线动画
        BORDER_CHASE, // 边框追逐动画

        TotalNum, //总数量
    }

    public static CGESubTitleEffect createWithConfig(EffectConfig config) {
        CGESubTitleEffect effect = new CGESubTitleEffect();
        // A null type throws NullPointerException here, before any native call.
        config.typeOrdinal = config.type.ordinal();
        effect.mHolder = effect.nativeCreateSubTitleEffect(config);
        // A zero handle means native creation failed; the Java object is dropped and null is
        // returned.
        if (effect.mHolder == 0)
            return null;
        return effect;
    }

    public boolean updateConfig(EffectConfig config) {
        // Recomputed on each update so that a changed type reaches the native side.
        config.typeOrdinal = config.type.ordinal();
        return nativeUpdateConfig(mHolder, config);
    }

    public void release() {
        nativeRelease(mHolder);
    }

    public float width() {
        return nativeWidth(mHolder);
    }

    public float height() {
        return nativeHeight(mHolder);
    }

    public void updateTo(float timestamp) {
        nativeSeekTo(mHolder, timestamp);
    }

    public void move(float vx, float vy) {
        nativeMove(mHolder, vx, vy);
    }

    public void scale(float scale) {
        nativeScale(mHolder, scale);
    }

    public void rotate(float angle) {
        nativeRotate(mHolder, angle);
    }

    /**
     * The channel values are passed as given, with no scaling, unlike CGETextEffect, which unpacks
     * an ARGB int.
     */
    public void setTextColor(float r, float g, float b, float a) {
        nativeSetTextColor(mHolder, r, g, b, a);
    }

    public void setGlowColor(float r, float g, float b, float a) {
        nativeSetGlowColor(mHolder, r, g, b, a);
    }

    public void render(int srcTexture) {
        nativeRender(mHolder, srcTexture);
    }

    protected native long nativeCreateSubTitleEffect(EffectConfig config);
    protected native boolean nativeUpdateConfig(long holder, EffectConfig config);
    protected native void nativeRelease(long holder);
    protected native float nativeWidth(long holder);
    protected native float nativeHeight(long holder);
    protected native void nativeSeekTo(long holder, float timestamp);
    protected native void nativeMove(long holder, float vx, float vy);
    protected native void nativeScale(long holder, float scale);
    protected native void nativeRotate(long holder, float angle);
    protected native void nativeSetTextColor(long holder, float r, float g, float b, float a);
    protected native void nativeSetGlowColor(long holder, float r, float g, float b, float a);
    protected native boolean nativeRender(long holder, int srcTexture);
}
