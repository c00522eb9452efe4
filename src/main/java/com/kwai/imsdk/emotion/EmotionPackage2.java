/*
 * Mutable holder for one emotion item: its ids and name, size, page position and type, media
 * endpoints, and per-language texts held in the nested EmotionLanguageText.
 */
package com.kwai.imsdk.emotion;

import com.kuaishou.proto.MediaProto;

public final class EmotionPackage2 {

    public static final class EmotionLanguageText {
        public String mLanguage;
        public String[] texts;
    }

    public String mEmotionPackageId;

    public String mEmotionName;

    public MediaProto.Endpoint[] detailItems;

    public EmotionLanguageText[] languageTexts;

    public String mId;

    public int mHeight;

    public int mWidth;

    public int mIndex;

    public int mPageIndex;

    public int mType;

}
