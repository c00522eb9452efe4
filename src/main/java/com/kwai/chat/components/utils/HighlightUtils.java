/*
 * Builds SpannableStringBuilder copies of text with ForegroundColorSpan highlights over keyword
 * hits. The two highlightKeyWord overloads split a space-separated keyword string, lowercase both
 * sides and mark every non-overlapping occurrence. The array overload first joins its pieces into
 * one builder. highlightKeywordMatchPinyin marks exact hits found by the private indexOf, which
 * takes its case handling from equalsChar. It then tries to match the keyword as a sequence of
 * pinyin tokens against the pinyin of each source character, and marks the first token list that
 * fully matches.
 */
package com.kwai.chat.components.utils;

import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.kwai.chat.components.utils.pinyin.PinyinUtils;

import java.util.ArrayList;

public class HighlightUtils {


    /**
     * 将source中包括keyword进行高亮显示
     *
     * @param source    源字符串
     * @param keyWord   包含要高亮显示的关键字，多个的话用空格隔开
     * @param textColor 高亮字体颜色
     * @return 带有高亮的字符串
     */
    public static CharSequence highlightKeyWord(CharSequence source, String keyWord, @ColorInt int textColor) {
        // Returns the empty string rather than the source text when either argument is empty or
        // null.
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(keyWord)) return "";
        // Matching runs on lowercased copies while spans go on a builder of the original text, so
        // highlighting ignores case but the result keeps the source's casing.
        String sourceStrLowerCase = source.toString().toLowerCase();
        String keyWordLowerCase = keyWord.toLowerCase();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        String[] keywords = keyWordLowerCase.split(" ");

        for (String keyword : keywords) {
            // 连续空格会拆出空关键字，跳过
            if (keyword.isEmpty()) {
                continue;
            }
            // Example: source "Hello World" with keyword "o wo" splits into "o" and "wo"; "o"
            // matches at 4 and 7 and "wo" at 6, giving spans [4,5), [7,8) and [6,8).
            int startIndex = sourceStrLowerCase.indexOf(keyword, 0);
            while (startIndex >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), startIndex, keyword.length() + startIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the end of the last hit, so hits never overlap: "aa" in
                // "aaa" is marked only at [0,2).
                startIndex = sourceStrLowerCase.indexOf(keyword, startIndex + keyword.length());
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 将source中包括keyword进行高亮显示
     *
     * @param sources   源字符串
     * @param keyWord   包含要高亮显示的关键字，多个的话用空格隔开
     * @param textColor 高亮字体颜色
     * @return 带有高亮的字符串
     */
    public static CharSequence highlightKeyWord(CharSequence[] sources, String keyWord, @ColorInt int textColor) {
        // A null or empty array, or an empty keyword, returns the empty string.
        if (sources == null || sources.length <= 0 || TextUtils.isEmpty(keyWord)) return "";

        final String lowKeyWord = keyWord.toLowerCase();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        // Null pieces are skipped, so span offsets refer to the joined text of the non-null pieces
        // only, and a match may cross the boundary between two pieces.
        for (CharSequence sequence : sources) {
            if (sequence != null) {
                spannableStringBuilder.append(sequence);
            }
        }

        // Lowercased only after joining, so its indexes line up with the builder's.
        final String sourceStrLowerCase = spannableStringBuilder.toString().toLowerCase();
        String[] keywords = lowKeyWord.split(" ");

        for (String keyword : keywords) {
            // 连续空格会拆出空关键字，跳过
            if (keyword.isEmpty()) {
                continue;
            }
            int startIndex = sourceStrLowerCase.indexOf(keyword, 0);
            while (startIndex >= 0) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(textColor), startIndex, keyword.length() + startIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = sourceStrLowerCase.indexOf(keyword, startIndex + keyword.length());
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 高亮source中与关键字或关键字拼音匹配的字符
     *
     * @param source         查询目标字符串
     * @param keywords       需要高亮显示的关键字列表
     * @param highlightColor 高亮颜色
     * @param ignoreCase     是否忽略大小写
     * @return 带有高亮的字符串
     */
    public static CharSequence highlightKeywordMatchPinyin(CharSequence source, CharSequence[] keywords, @ColorInt int highlightColor, boolean ignoreCase) {
        // The keywords array and each of its entries must be non-null, since their lengths are
        // read without a check.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(source);
        int maxEndIndex = -1;
        int endIndex;
        for (CharSequence keyword : keywords) {
            // When this loop ends, startIndex sits just past the last exact hit, or stays 0 when
            // there is none, and the pinyin pass below starts scanning from there.
            int startIndex = 0;
            // An empty keyword never matches in indexOf, so it produces no exact spans, and the
            // isEmpty check below also skips the pinyin pass for it.
            endIndex = indexOf(source, keyword, startIndex, ignoreCase);
            while (endIndex >= 0) {
                if (keyword.length() + endIndex > maxEndIndex) {
                    maxEndIndex = endIndex + keyword.length();
                }
                spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), endIndex, endIndex + keyword.length(), Spanned
                        .SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = endIndex + keyword.length();
                endIndex = indexOf(source, keyword, startIndex, ignoreCase);
            }
            if (!TextUtils.isEmpty(keyword)) {
                final int length = source.length();
                // Each inner list is one way of splitting the lowercased keyword into pinyin
                // tokens, as returned by PinyinUtils; the lists are tried from last to first.
                final ArrayList<ArrayList<String>> resultArray = PinyinUtils.splitToValidPinyinTokens(keyword.toString().toLowerCase());
                if (resultArray != null && !resultArray.isEmpty()) {
                    //遍历拼音，只要匹配到一种拼音就不再进行下一轮遍历
                    for (int i = resultArray.size() - 1; i >= 0; i--) {
                        final ArrayList<String> tokenList = resultArray.get(i);
                        // interval becomes 1 once the first token has matched a character, and
                        // checkIndexStart then holds that character's index, which becomes the
                        // start of the span.
                        int interval = 0;
                        int checkIndexStart = startIndex;
                        final int splitStartIndex = startIndex;
                        for (int j = 0; j < tokenList.size(); j++) {
                            // Tokens need not match adjacent characters because the scan skips
                            // non-matching ones: with tokens [t0, t1] matching characters 1 and 3
                            // of a four-character source, the span covers [1,4), including
                            // character 2.
                            int checkIndex = startIndex;
                            //尝试匹配下一个字符是否满足条件
                            while (checkIndex < length) {
                                // A character matches when its pinyin starts with the token, so a
                                // token may be only the first letters of a syllable.
                                String pinyin = PinyinUtils.hanziToPinyin(String.valueOf(source.charAt(checkIndex))).toLowerCase();
                                if (pinyin != null && pinyin.startsWith(tokenList.get(j).toLowerCase())) {
                                    //初始位置
                                    if (interval == 0) {
                                        interval = 1;
                                        checkIndexStart = checkIndex;
                                    }
                                    //如果是最后一个拼音，就直接设置颜色
                                    if (checkIndex <= length - 1 && j == tokenList.size() - 1) {
                                        if ((checkIndex + 1) > maxEndIndex) {
                                            maxEndIndex = checkIndex + 1;
                                        }
                                        spannableStringBuilder.setSpan(new ForegroundColorSpan(highlightColor), checkIndexStart, checkIndex + 1,
                                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                    } else {
                                        // For any token but the last, the next token's scan begins
                                        // after the matched character.
                                        startIndex = checkIndex + 1;
                                    }
                                    break;
                                }
                                checkIndex++;
                            }
                            //该拼音未匹配到字符，此种拆分失败，尝试下一种
                            if (checkIndex >= length) {
                                interval = 0;
                                startIndex = splitStartIndex;
                                break;
                            }
                        }
                        // A nonzero interval here means the last token matched and a span was set,
                        // so the remaining splits are skipped.
                        if (interval != 0) {
                            break;
                        }
                    }
                }
            }
        }
        return spannableStringBuilder;
    }

    /**
     * With ignoreCase, characters are compared one char at a time after Character.toLowerCase.
     */
    private static boolean equalsChar(char a, char b, boolean ignoreCase) {
        if (ignoreCase) {
            return a == b || Character.toLowerCase(a) == Character.toLowerCase(b);
        } else {
            return a == b;
        }
    }

    /**
     * Naive search that returns the start index of the first occurrence of keyword at or after
     * index, or -1. Chars are compared through equalsChar, and a candidate that runs past the end
     * of source fails.
     */
    private static int indexOf(CharSequence source, CharSequence keyword, int index, boolean ignoreCase) {
        final int length = source.length();
        final int keyWordLength = keyword.length();
        for (int i = index; i < length; i++) {
            int endIndex = i;
            for (int j = 0; j < keyWordLength; j++) {
                if (endIndex < length && equalsChar(source.charAt(endIndex), keyword.charAt(j), ignoreCase)) {
                    if (j == keyword.length() - 1) {
                        return i;
                    }
                    endIndex++;
                } else {
                    break;
                }
            }
        }
        return -1;
    }


}
