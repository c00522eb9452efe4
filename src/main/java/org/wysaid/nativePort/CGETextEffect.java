/*
 * Wraps a native timed text effect through an opaque handle, built from a config that lists text
 * lines with their timing, the canvas size and a template location. createWithConfig is the only
 * way to get an instance: it fills the private ordinal from the enum, calls native creation and
 * returns null on a zero handle. After creation, callers set a background bitmap or color and a
 * text color, advance with updateTo and draw with render. totalTime and position are read back
 * from native code, and release frees the native object.
 */
package org.wysaid.nativePort;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.List;

public class CGETextEffect {
    private long mHolder;

    public static class TextLine {
        public String text; // 字幕内容，UTF-8编码
        public float timestamp; // 字幕时间戳 (单位: s)
        public float duration; // 字幕持续时间 (单位: s)
        public String color; // 字幕字体颜色 (0xAARRGGBB), 将覆盖全局值
        public String font; // 字幕字体路径, 将覆盖全局值


        /**
         * Null text becomes an empty string; color and font stay null in this form.
         */
        public TextLine (String text, float timestamp, float duration) {
            this.text = null == text ? "" : text;
            this.timestamp = timestamp;
            this.duration = duration;
        }

        public TextLine (String text, float timestamp, float duration, String color, String font) {
            this.text = null == text ? "" : text;
            this.timestamp = timestamp;
            this.duration = duration;
            this.color = color;
            this.font = font;
        }
    }

    public static class EffectConfig {
        public EffectType effectType; // 字幕风格
        /**
         * Filled from effectType.ordinal() by createWithConfig; being private, callers set
         * effectType instead.
         */
        private int effectTypeOrdinal;

        /**
         * Both strings default to empty rather than null.
         */
        public String assetsDir = "";  // 模板文件夹路径
        public String indexFile = ""; // 动画配置文件名
        public List<TextLine> textLines;

        public int width; // 画布宽度
        public int height; // 画布高度
        public float totalTime; // 内容总时长
    }

    /**
     * Ordinals run from None = 0 to Wenzipaiban = 6, with TotalNum = 7; the ordinal is what goes
     * to native code, so declaration order matters.
     */
    public enum EffectType {
        None,
        Daoyazi,
        Zhuhang,
        Daziji,
        LyricHighlight,
        Paging,
        Wenzipaiban,

        TotalNum,
    }

    public static CGETextEffect createWithConfig(EffectConfig config) {
        CGETextEffect effect = new CGETextEffect();
        config.effectTypeOrdinal = config.effectType.ordinal();
        effect.mHolder = effect.nativeCreateTextEffect(config);
        if (effect.mHolder == 0)
            return null;
        return effect;
    }

    /**
     * Private, so instances only come from createWithConfig, which checks the handle.
     */
    private CGETextEffect() {
    }

    public void release() {
        nativeRelease(mHolder);
    }

    public float totalTime() {
        return nativeTotalTime(mHolder);
    }

    public float position() {
        return nativePosition(mHolder);
    }

    public void setBackground(Bitmap bmp) {
        // The bitmap is uploaded into a texture through CGENativeLibrary, and the texture's id and
        // size are handed to the effect.
        CGENativeLibrary.TextureResult texture = CGENativeLibrary.loadTextureByBitmap(bmp);
        nativeSetBackground(mHolder, texture.texID, texture.width, texture.height);
    }

    public void setBackgroundColor(int argb) {
        // Splits the packed ARGB int into four channels scaled to 0..1; for example, 0x80FF0000
        // gives r 1.0, g 0, b 0 and a 128/255, about 0.502.
        nativeSetBackgroundColor(mHolder, Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f);
    }

    public void setTextColor(int argb) {
        // Uses the same conversion as setBackgroundColor.
        nativeSetTextColor(mHolder, Color.red(argb) / 255.0f, Color.green(argb) / 255.0f, Color.blue(argb) / 255.0f, Color.alpha(argb) / 255.0f);
    }

    public void updateTo(float timestamp) {
        nativeUpdateTo(mHolder, timestamp);
    }

    public void render(int srcTexture) {
        nativeRender(mHolder, srcTexture);
    }

    protected native long nativeCreateTextEffect(EffectConfig config);
    protected native void nativeRelease(long holder);
    protected native float nativeTotalTime(long holder);
    protected native float nativePosition(long holder);
    protected native void nativeSetBackground(long holder, int textureId, int width, int height);
    protected native void nativeSetBackgroundColor(long holder, float r, float g, float b, float a);
    protected native void nativeSetTextColor(long holder, float r, float g, float b, float a);
    protected native void nativeUpdateTo(long holder, float timestamp);
    protected native void nativeRender(long holder, int srcTexture);
}
