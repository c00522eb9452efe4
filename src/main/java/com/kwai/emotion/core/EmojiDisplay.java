/*
 * Finds bracketed tokens in text, keeps only those EmojiManager knows, and then either reports
 * where they are or shows them in a TextView as EmojiSpan images. parseEmoji scans a range and
 * returns EmojiBody entries, plus a flag telling whether the range holds nothing but back-to-back
 * emoji. filterEmoji scans the view's current text and builds an EmojiDrawable for each emoji,
 * using either a local image (with placeHolderResId) or a downloaded bitmap, then spans it over
 * the token. filterAndReplaceEmoji chains these steps: it puts the text on the view, filters it
 * and sets the spanned result back. Every public method except trimName is static synchronized, so
 * those calls run one at a time on the class lock.
 */
package com.kwai.emotion.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.kwai.emotion.EmojiDrawable;
import com.kwai.emotion.EmojiSpan;
import com.kwai.emotion.R;
import com.kwai.emotion.util.EmotionDownloadHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 绘制表情，使用 {@link EmojiSpan} 显示
 *
 */
public final class EmojiDisplay {
    private static final String EMPTY_BRACKETS = "[]";
    /**
     * m.group() keeps the enclosing brackets, and that bracketed form is what gets passed to
     * EmojiManager.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("(\\[[^]]*])");

    public static Matcher getMatcher(CharSequence source) {
        return EMOJI_PATTERN.matcher(source);
    }

    private EmojiDisplay() {

    }

    /**
     * 表情的加载icon
     */
    @DrawableRes
    private static int placeHolderResId = R.drawable.loading01;

    /**
     * 设置 placeHolder icon
     */
    public static EmojiDisplay setPlaceHolderResId(@DrawableRes int resId) {
        // filterEmoji reads this static on every local-image match, so a change here affects all
        // later calls.
        placeHolderResId = resId;
        return null;
    }

    /**
     * 解析 Emoji 表情
     */
    public static synchronized EmojiMatchResult parseEmoji(@NonNull CharSequence sequence) {
        return parseEmoji(sequence, 0, sequence.length());
    }

    /**
     * 解析 Emoji 表情
     */
    @NonNull
    public static synchronized EmojiMatchResult parseEmoji(@NonNull final CharSequence sequence,
                                                           final int start,
                                                           final int end) {
        // Matching runs on the subsequence, so m.start() and m.end() are relative to start and are
        // shifted back below.
        Matcher m = getMatcher(sequence.subSequence(start, end));

        List<EmojiBody> bodyList = new ArrayList<>();
        int matchCount = 0;
        int emoMinStart = Integer.MAX_VALUE;
        // Seeded with start, so the first emoji counts as contiguous only if it begins exactly at
        // start; after that it holds the end of the last accepted emoji.
        int emoMaxEnd = start;
        boolean isSequence = true;
        while (m.find()) {
            String emojiName = m.group();
            // Unknown tokens are skipped without being counted, but they still break contiguity:
            // in "[a][x][b]" with [x] unknown, [b] starts at 6 while the previous end is 3.
            if (!EmojiManager.getInstance().containsEmoji(emojiName)) {
                continue;
            }
            ++matchCount;
            // The count rises before the check, so the 300th known emoji triggers the break and is
            // not added, which leaves at most 299 bodies.
            if (matchCount >= 300) {
                break;
            }
            // 最小起始位置
            int emoStart = m.start() + start;
            emoMinStart = Math.min(emoMinStart, emoStart);

            // Any gap between known emoji clears the flag for good; in "[a] [b]", [b] starts at 4
            // but the previous end is 3.
            if (isSequence && emoStart != emoMaxEnd) {
                isSequence = false;
            }
            // 最大结束位置
            int emoEnd = m.end() + start;
            emoMaxEnd = emoEnd;
            // The end offset goes into the constructor's second slot. The bracketed name becomes
            // emojiId and EmojiManager's file key becomes emojiCode.
            bodyList.add(new EmojiBody(emoStart, emoEnd, emojiName, EmojiManager.getInstance().getFileKey(emojiName)));
        }

        // 整段内容全部由连续的表情组成
        boolean isAllEmoji = matchCount > 0 && emoMinStart == start && emoMaxEnd == end && isSequence;
        // For "[a][b]" over 0..6, both emoji are known and run contiguously from 0 to 6, so the
        // flag is true. A range with no known emoji gives false.
        return new EmojiMatchResult(bodyList, isAllEmoji);
    }

    /**
     * 填充、更新 TextView 对应的文字并替换表情
     * <p>
     * 需在主线程中调用
     */
    public static synchronized CharSequence filterAndReplaceEmoji(CharSequence sequence, TextView tv) {
        return filterAndReplaceEmoji(sequence, tv, false);
    }

    /**
     * 填充、更新 TextView 对应的文字并替换表情，image 来源网络下载
     * <p>
     * 需在主线程中调用
     */
    public static synchronized CharSequence filterAndReplaceEmoji(CharSequence sequence,
                                                                  TextView tv,
                                                                  boolean downloadFromNetWork) {
        // The text is set first because filterEmoji reads the view's own text and length, not this
        // argument.
        tv.setText(sequence);
        CharSequence result = filterEmoji(tv, downloadFromNetWork);
        // Puts the spanned copy back on the view so the images show.
        tv.setText(result);
        return result;
    }

    /**
     * 表情显示
     */
    public static synchronized CharSequence filterEmoji(TextView tv) {
        return filterEmoji(tv, 0, tv.length(), false);
    }

    /**
     * 表情显示
     */
    public static synchronized CharSequence filterEmoji(TextView tv,
                                                        boolean downloadFromNetWork) {
        return filterEmoji(tv, 0, tv.length(), downloadFromNetWork);
    }

    /**
     * 表情显示
     */
    public static synchronized CharSequence filterEmoji(TextView tv, int start, int length) {
        return filterEmoji(tv, start, length, false);
    }

    /**
     * 表情显示
     */
    public static synchronized CharSequence filterEmoji(TextView tv,
                                                        int start,
                                                        int length,
                                                        boolean downloadFromNetWork) {
        CharSequence text = tv.getText();
        // Empty text or a range where start + length passes the text length returns the current
        // text with no spans added.
        if (text == null || text.length() == 0 || start < 0 || start + length > text.length()) {
            return text;
        }
        SpannableStringBuilder spannable = SpannableStringBuilder.valueOf(text);

        // Offsets found here are relative to start and are shifted back when the span is placed.
        Matcher m = getMatcher(text.subSequence(start, start + length));
        // 限定数量，避免过多的表情带来构建的时间增加
        int matchCount = 0;
        while (m.find()) {
            String emo = m.group();
            if (!EmojiManager.getInstance().containsEmoji(emo)) {
                continue;
            }
            ++matchCount;
            // Same cap as parseEmoji: at most 299 spans are applied per call.
            if (matchCount >= 300) {
                break;
            }
            int emoStart = start + m.start();
            int emoEnd = start + m.end();

            EmojiDrawable emoDrawable = new EmojiDrawable();
            Bitmap emotionBitmap;
            int bitmapSize;
            // Network images are sized to the raw text size and fetched by file key. Local images
            // use the measured font height and fall back to placeHolderResId.
            if (downloadFromNetWork) {
                bitmapSize = (int) tv.getTextSize();
                String emojiCode = EmojiManager.getInstance().getFileKey(emo);
                emotionBitmap = EmotionDownloadHelper.getEmotionBitmap(emojiCode, true);
            } else {
                bitmapSize = measureTextHeight(tv);
                emotionBitmap = EmojiManager.getInstance().getImage(tv.getContext(), emo, placeHolderResId);
            }
            // Bounds are square, with bitmapSize on each side.
            emoDrawable.setBounds(0, 0, bitmapSize, bitmapSize);
            emoDrawable.setBitmap(emotionBitmap);

            EmojiSpan span = new EmojiSpan(emoDrawable, emo, tv);
            // With EXCLUSIVE_EXCLUSIVE, text inserted at either the span's start or its end does
            // not join it.
            spannable.setSpan(span, emoStart, emoEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    private static int measureTextHeight(TextView tv) {
        Paint paint = new Paint();
        paint.setTextSize(tv.getTextSize());
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Height from font top to bottom, rounded up, so 16.4 px becomes 17. Only the view's text
        // size goes into a fresh Paint, so the other font settings keep Paint defaults.
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    @NonNull
    public static String trimName(@NonNull String emoticonName) {
        // A null name yields an empty string.
        if (emoticonName == null) {
            emoticonName = "";
        } else {
            if (emoticonName.startsWith("[")) {
                emoticonName = emoticonName.substring(1);
            }
            if (emoticonName.endsWith("]")) {
                // endsWith ensures the last ']' is the final character, so exactly one is removed:
                // "[smile]" gives "smile" and "smile]]" gives "smile]".
                emoticonName = emoticonName.substring(0, emoticonName.lastIndexOf("]"));
            }
        }
        return emoticonName;
    }

    /**
     * 表情自定义实体，用于构建表情解析的数据结构
     */
    public static class EmojiBody {
        public final int start;
        /**
         * parseEmoji passes the emoji's end offset here, in the same coordinates as start.
         */
        public final int length;
        public final String emojiCode;
        public final String emojiId;

        EmojiBody(int start, int length, String emojiId, String emojiType) {
            this.start = start;
            this.length = length;
            this.emojiCode = emojiType;
            this.emojiId = emojiId;
        }
    }


    public static class EmojiMatchResult {
        public final List<EmojiBody> bodies;
        /**
         * True only when the parsed range held nothing but contiguous known emoji.
         */
        public final boolean plaintSequence;

        EmojiMatchResult(List<EmojiBody> bodies, boolean plaintSequence) {
            this.bodies = bodies;
            this.plaintSequence = plaintSequence;
        }
    }
}
