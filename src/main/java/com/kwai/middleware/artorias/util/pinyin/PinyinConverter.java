package com.kwai.middleware.artorias.util.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Spells names in pinyin (lower case, no tones) for sorting contacts; other characters stay. */
public final class PinyinConverter {
  private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

  static {
    FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
  }

  private PinyinConverter() {
  }

  /** "" for null; each Han character becomes its first reading, e.g. "李a" gives "lia". */
  public static String hanziToPinyin(String hanzi) {
    if (hanzi == null) {
      return "";
    }
    StringBuilder out = new StringBuilder();
    for (char c : hanzi.toCharArray()) {
      String[] readings;
      try {
        readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
      } catch (BadHanyuPinyinOutputFormatCombination e) {
        readings = null;
      }
      out.append(readings == null || readings.length == 0 ? String.valueOf(c) : readings[0]);
    }
    return out.toString();
  }
}
