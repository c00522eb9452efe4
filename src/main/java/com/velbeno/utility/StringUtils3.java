/*
 * Static Android string helpers: formatting counts, durations, colors and numbers as text,
 * wrapping text in bold, color, size and non-underlined link spans, testing characters against CJK
 * blocks or code-point ranges, validating IPv4 text, appending query parameters, and pulling
 * extensions, MIME types and names from paths and URLs. The methods keep no mutable state of their
 * own and mostly stand alone; replaceUrlSpans swaps in the nested NoUnderlineUrlSpan, and several
 * path helpers lean on StringUtils2 for lowercasing and date formats.
 */
package com.velbeno.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StringUtils3 {
    public static final String EMPTY_STRING = "";
    public static final int K = 1000;
    public static final String NEW_LINE = "\n";
    public static final String ELLIPSIS = "…";
    public static final String IDEOGRAPHIC_SPACE = "　";
    public static final String SPACE = " ";
    public static final String NON_BREAKING_SPACE = " ";
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MAX_IP_SEGMENT_VALUE = 255;
    public static final int ZERO = 0;
    public static final int ONE = 1;
    public static final int TWO = 2;
    public static final int THREE = 3;
    /**
     * One StyleSpan instance, reused by bold for every string it wraps.
     */
    public static final StyleSpan BOLD_STYLE_SPAN = new StyleSpan(Typeface.BOLD);

    /**
     * Inclusive start/end code-point pairs scanned by isInUnicodeBlockRanges; the pairs above
     * 0xFFFF can only match a full code point, never a single char.
     */
    private static final int[][] UNICODE_BLOCK_RANGES = new int[][]{
            {0x2E80, 0x2EFF},
            {0x2F00, 0x2FDF},
            {0x3000, 0x303F},
            {0x3040, 0x309F},
            {0x30A0, 0x30FF},
            {0x3100, 0x312F},
            {0x3130, 0x318F},
            {0x3190, 0x319F},
            {0x31A0, 0x31BF},
            {0x31F0, 0x31FF},
            {0x3200, 0x32FF},
            {0x3300, 0x33FF},
            {0x3400, 0x4DBF},
            {0x4E00, 0x9FFF},
            {0xAC00, 0xD7AF},
            {0xF900, 0xFAFF},
            {0xFE30, 0xFE4F},
            {0x20000, 0x2A6DF},
            {0x2A700, 0x2B73F},
            {0x2B740, 0x2B81F},
            {0x2B820, 0x2CEAF},
            {0x2F800, 0x2FA1F}
    };

    private StringUtils3() {}

    /**
     * Negative counts become 0 and counts under 10000 print as is. Up to 9,999,999 the count is
     * divided by 10000 and rounded half-up to one decimal, so 15000 gives "1.5w" and 9,999,999
     * gives "1000.0w". Up to 99,999,999 it is floored instead, so 12,345,678 gives "1234.0w",
     * since Math.floor returns a double. From 100,000,000 it is divided by 10^8, so 150,000,000
     * gives "1.5亿".
     */
    public static String formatCount(long count) {
        if (count < 0) {
            count = 0;
        }

        if (count < 10000) {
            return String.valueOf(count);
        } else {
            StringBuilder sb = new StringBuilder();
            if (count < 10000000) {
                return sb.append(new BigDecimal(count * 1.0f / 10000)
                        .setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue())
                        .append("w")
                        .toString();
            } else if (count < 100000000) {
                return sb.append(Math.floor(count * 1.0f / 10000))
                        .append("w")
                        .toString();
            } else {
                return sb.append(new BigDecimal(count * 1.0f / 100000000)
                        .setScale(1, BigDecimal.ROUND_HALF_UP)
                        .doubleValue())
                        .append("亿")
                        .toString();
            }
        }
    }

    @Nullable
    private static Spannable replaceUrlSpans(@Nullable Spannable text) {
        if (text == null) {
            return null;
        }

        // The spans are collected before the loop, so the NoUnderlineUrlSpan instances added
        // inside it, which are URLSpans too, are not revisited. The same Spannable is changed in
        // place and returned.
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new NoUnderlineUrlSpan(span.getURL()), spanStart, spanEnd, 0);
        }
        return text;
    }

    private static String trimTrailingZeros(String value) {
        // The dot check keeps integers intact: "12.500" becomes "12.5" and "3.000" becomes "3",
        // but without it "100" would lose its zeros.
        if (value.contains(".")) {
            value = value.replaceAll("0*$", "");
            return value.replaceAll("\\.$", "");
        }
        return value;
    }

    private static SpannableString buildAbsoluteSizeText(Context context,
                                                         @StringRes int textResId,
                                                         @Px int textSize) {
        SpannableString ss = new SpannableString(context.getString(textResId));
        // The true flag makes AbsoluteSizeSpan read textSize as density-independent pixels. The
        // span covers the whole string.
        ss.setSpan(new AbsoluteSizeSpan(textSize, true), 0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private static boolean isInUnicodeBlockRanges(int codePoint) {
        boolean inRanges = false;
        for (int i = 0; i < UNICODE_BLOCK_RANGES.length; i++) {
            int[] range = UNICODE_BLOCK_RANGES[i];
            // Both bounds are inclusive, and the scan stops at the first matching pair.
            if (range[0] <= codePoint && codePoint <= range[1]) {
                inRanges = true;
                break;
            }
        }
        return inRanges;
    }

    private static CharSequence bold(CharSequence text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(BOLD_STYLE_SPAN, 0, ss.length(), 0);
        return ss;
    }

    private static int parseColorOrDefault(String text, @ColorInt int defaultColor) {
        int color;
        try {
            // Throwable is caught, so unknown names, malformed text and null all fall back to
            // defaultColor.
            color = Color.parseColor(text);
        } catch (Throwable ignore) {
            color = defaultColor;
        }
        return color;
    }

    private static String formatHexColor(@ColorInt int color) {
        // %X prints the int's two's-complement bits, so alpha is kept and the result is
        // zero-padded to eight digits: opaque red 0xFFFF0000 gives "FFFF0000", and 0xFF gives
        // "000000FF".
        return String.format("%08X", 0xFFFFFFFF & color);
    }

    private static CharSequence colorText(@ColorInt int color, String text) {
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), 0);
        return ss;
    }

    private static String formatSecondsDecimal(long duration) {
        // Takes milliseconds, so 1500 gives "1.500"; the decimal separator follows the default
        // locale.
        return String.format("%.3f", duration / 1000f);
    }

    private static String formatDurationChinese(long duration) {
        // Milliseconds are split into whole minutes and the remaining seconds, with no hour part:
        // 125,000 gives "2分5秒", 45,000 gives "45秒" and 3,720,000 gives "62分0秒".
        long minute = duration / 60000L;
        long second = duration / 1000L - 60 * minute;

        StringBuilder sb = new StringBuilder();
        if (minute > 0) {
            return sb.append(minute).append("分").append(second).append("秒").toString();
        } else {
            return sb.append(second).append("秒").toString();
        }
    }

    private static String formatDurationHoursMinutes(long duration) {
        // Seconds are dropped: 5,400,000 gives "1小时30分钟", 3,600,000 gives "1小时", and 59,000 gives
        // "0分钟".
        long hour = duration / 3600000L;
        long minute = duration / 60000L - 60 * hour;
        if (hour > 0 && minute > 0) {
            return String.format("%d小时%d分钟", hour, minute);
        } else if (hour > 0) {
            return String.format("%d小时", hour);
        } else {
            return String.format("%d分钟", minute);
        }
    }

    private static String formatClockShort(long duration) {
        // 3,725,000 ms splits into h=1, m=2, s=5 and prints "01:02:05"; under an hour the hour
        // field is left out, so 65,000 prints "01:05".
        long h = duration / 3600000L;
        long m = duration / 60000L - h * 60;
        long s = duration / 1000L - m * 60 - h * 60 * 60;

        if (h > 0) {
            return String.format("%02d:%02d:%02d", h, m, s);
        } else {
            return String.format("%02d:%02d", m, s);
        }
    }

    private static String formatClock(long duration) {
        // Like formatClockShort but the hour field is always shown, so 65,000 gives "00:01:05".
        // Hours do not wrap at 24.
        long h = duration / 3600000L;
        long m = duration / 60000L - h * 60;
        long s = duration / 1000L - m * 60 - h * 60 * 60;
        return String.format("%02d:%02d:%02d", h, m, s);
    }

    private static String urlEncode(String value) {
        // The one-argument URLEncoder.encode uses the platform default charset; null becomes an
        // empty string.
        return (value == null) ? EMPTY_STRING : URLEncoder.encode(value);
    }

    private static String appendQueryParams(@NonNull String url, Map<String, String> params) {
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String i : keys) {
                try {
                    String v = params.get(i);
                    // Pairs with an empty key or value are skipped. Only the value is encoded; the
                    // key is appended raw.
                    if (TextUtils.isEmpty(i) || TextUtils.isEmpty(v)) {
                        continue;
                    } else if (url.endsWith("?")) {
                        url = url + i + "=" + URLEncoder.encode(v, "utf-8");
                    } else if (!url.contains("?")) {
                        url = url + "?" + i + "=" + URLEncoder.encode(v, "utf-8");
                    } else {
                        url = url + "&" + i + "=" + URLEncoder.encode(v, "utf-8");
                    }
                } catch (Throwable throwable) {
                    // A failed pair is logged and skipped, and the url built so far is kept.
                    throwable.printStackTrace();
                }
            }
        }
        return url;
    }

    private static Editable getEditableText(@Nullable EditText editText) {
        // A present Editable is returned live, so edits to it change the field; the fallback is a
        // detached empty builder.
        return (editText == null || editText.getText() == null)
                ? new SpannableStringBuilder(EMPTY_STRING)
                : editText.getText();
    }

    private static CharSequence getTextOrEmpty(@NonNull TextView textView) {
        if (textView == null) {
            return EMPTY_STRING;
        }
        // The TextView's own CharSequence is returned, spans included, when it is not empty.
        return TextUtils.isEmpty(textView.getText()) ? EMPTY_STRING : textView.getText();
    }

    public static String formatDoublePlain(double doubleValue) {
        // new BigDecimal(double) holds the exact binary value, so 2.5 gives "2.5" and 100.0 gives
        // "100", but values that binary cannot hold exactly, such as 0.1, keep their long
        // expansion.
        String value = new BigDecimal(doubleValue).toPlainString();
        if (value.contains(".")) {
            value = value.replaceAll("0*$", "");
            return value.replaceAll("\\.$", "");
        }
        return value;
    }

    private static boolean isCjkChar(char input) {
        // Each UTF-16 char is checked alone, so surrogate halves of supplementary ideographs fall
        // outside these blocks. GENERAL_PUNCTUATION is included, so "…" counts too.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(input);
        return (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (block == Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                || (block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    private static boolean containsCjk(String input) {
        if (!TextUtils.isEmpty(input)) {
            // Returns on the first matching char; null or empty input gives false.
            char[] chars = input.toCharArray();
            for (char ch : chars) {
                if (isCjkChar(ch)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidIpv4(String ip) {
        boolean valid = false;
        if (!TextUtils.isEmpty(ip)) {
            // Surrounding whitespace is trimmed before matching, and segments with leading zeros
            // still pass.
            ip = ip.trim();
            // The pattern guarantees four all-digit segments, so parseInt below cannot fail. Any
            // segment above MAX_IP_SEGMENT_VALUE makes the result false.
            if (ip.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}")) {
                String[] segments = ip.split("\\.");
                return !(Integer.parseInt(segments[0]) > MAX_IP_SEGMENT_VALUE)
                        && !(Integer.parseInt(segments[1]) > MAX_IP_SEGMENT_VALUE)
                        && !(Integer.parseInt(segments[2]) > MAX_IP_SEGMENT_VALUE)
                        && !(Integer.parseInt(segments[3]) > MAX_IP_SEGMENT_VALUE);
            }
        }
        return valid;
    }

    private static String formatDateTime(long milliseconds) {
        return StringUtils2.newDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(milliseconds));
    }

    private static String removeAngleBrackets(String str) {
        return str.replaceAll("[《》]", "");
    }

    public static String nullToEmpty(String str) {
        return str == null ? EMPTY_STRING : str;
    }

    private static String toNullableString(@Nullable CharSequence charSequence) {
        // Empty or null input becomes null here, and an empty string in toStringOrEmpty.
        return TextUtils.isEmpty(charSequence) ? null : String.valueOf(charSequence);
    }

    private static String toStringOrEmpty(@Nullable CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence) ? EMPTY_STRING : String.valueOf(charSequence);
    }

    private static <T extends CharSequence> T firstNonEmpty(T input,
                                                            T output) {
        // The fallback is returned without a check, so it may itself be empty or null.
        return TextUtils.isEmpty(input) ? output : input;
    }

    private static String toUpperCase(@Nullable String str) {
        // Locale.US keeps the casing the same whatever the device locale; null and empty input
        // come back unchanged.
        return TextUtils.isEmpty(str) ? str : str.toUpperCase(Locale.US);
    }

    private static String toLowerCase(@Nullable String str) {
        return TextUtils.isEmpty(str) ? str : str.toLowerCase(Locale.US);
    }

    public static String getExtension(String fileName) {
        String extension = EMPTY_STRING;
        if (!TextUtils.isEmpty(fileName)) {
            // The last dot anywhere in the string is used, so "a.tar.gz" gives "gz", "name." gives
            // "", and "dir.v2/file" gives "v2/file".
            int index = fileName.lastIndexOf('.');
            return index >= 0 ? fileName.substring(index + 1) : EMPTY_STRING;
        }
        return extension;
    }

    public static String getMimeType(String path) {
        final MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String type;
        int index;
        if (!TextUtils.isEmpty(path) && (index = path.lastIndexOf('.')) >= 0) {
            type = path.substring(index + 1);
        } else {
            type = EMPTY_STRING;
        }
        // With no dot the lookup runs on an empty extension; MimeTypeMap returns null when it
        // finds no match.
        return mimeTypeMap.getMimeTypeFromExtension(type);
    }

    private static boolean isFileWithSuffix(File file, String... extension) {
        // Only the file's name is matched, not its full path.
        return file != null && endsWithAnyIgnoreCase(file.getName(), extension);
    }

    public static boolean endsWithAnyIgnoreCase(String input, String... suffix) {
        boolean rtn = false;
        if (!TextUtils.isEmpty(input)) {
            input = StringUtils2.toLowerCase(input);
            // Stops at the first matching suffix; empty input or no suffixes give false.
            for (String s : suffix) {
                if (input.endsWith(StringUtils2.toLowerCase(s))) {
                    rtn = true;
                    break;
                }
            }
        }
        return rtn;
    }

    public static String fileTypeByUrl(String url) {
        try {
            // Only the URI path is used, so the query and fragment never reach the extension
            // check; parse failures and a null path give ".xxx".
            url = Uri.parse(url).getPath();
        } catch (Throwable ignore) {
            return ".xxx";
        }

        if (url == null) {
            return ".xxx";
        }

        int idx = url.lastIndexOf('.');
        // At least two characters must follow the last dot: "/a.mp4" gives ".mp4" and "/a.c" gives
        // ".xxx". The result keeps its dot and is lowercased.
        if (idx >= 0 && idx < url.length() - 2) {
            return StringUtils2.toLowerCase(url.substring(idx));
        } else {
            return ".xxx";
        }
    }

    private static String fileTypeByPath(String filePath) {
        if (filePath == null) {
            return ".xxx";
        }

        int idx = filePath.lastIndexOf('.');
        // Same rule as fileTypeByUrl without URI parsing; a dot in a directory name, as in
        // "dir.v2/file", gives ".v2/file".
        if (idx >= 0 && idx < filePath.length() - 2) {
            return StringUtils2.toLowerCase(filePath.substring(idx));
        } else {
            return ".xxx";
        }
    }

    private static String getFileNameWithoutExtension(String input) {
        String output = EMPTY_STRING;
        if (!TextUtils.isEmpty(input)) {
            int index = input.lastIndexOf(File.separator);
            // A name with no separator or a trailing separator gives "": "a.txt" and "/x/dir/"
            // both give "", while "/x/a.tar.gz" gives "a" because the name is cut at its first
            // dot.
            if (index >= 0 && index < input.length() - 1) {
                String[] result = input.split(File.separator);
                output = result[result.length - 1];
                // remove suffix
                index = output.indexOf(".");
                if (index >= 0) {
                    output = output.substring(0, index);
                }
            }
        }
        return output;
    }

    private static String truncate(String text, int length) {
        // A negative length, empty text or text already short enough comes back unchanged;
        // ("abcdef", 3) gives "abc" and a length of 0 gives "".
        if (!(length < 0) && !TextUtils.isEmpty(text) && text.length() > length) {
            return text.substring(0, length);
        } else {
            return text;
        }
    }

    @SuppressLint("ParcelCreator")
    static final class NoUnderlineUrlSpan extends URLSpan {
        NoUnderlineUrlSpan(String url) {
            super(url);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // super applies URLSpan's link color first, and only the underline is turned off
            // afterward; click handling is inherited unchanged.
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
        }
    }
}
