/*
 * Converts Android color ints to #RRGGBB text and checks strings against that format. colorToHex
 * drops the alpha channel and zero-pads each channel. isHexColor accepts exactly a '#' followed by
 * six hex digits.
 */
package com.kwai.yoda.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 颜色工具类，提供关于颜色的一些功能。
 *
 */
public final class ColorUtils {

  /**
   * 获取色值的十六进制表达，结果是#RRGGBB的格式。
   *
   * @return 十六进制色值，示例为#1A2B3C
   */
  public static String colorToHex(@ColorInt int color) {
    final StringBuilder builder = new StringBuilder();

    String redHex = Integer.toHexString(Color.red(color));
    String greenHex = Integer.toHexString(Color.green(color));
    String blueHex = Integer.toHexString(Color.blue(color));

    // Integer.toHexString gives a single digit for channel values below 16, so it is padded to
    // two; e.g. red 10 gives "a", then "0a". Digits come out lowercase.
    redHex = (redHex.length() == 1) ? "0" + redHex : redHex;
    greenHex = (greenHex.length() == 1) ? "0" + greenHex : greenHex;
    blueHex = (blueHex.length() == 1) ? "0" + blueHex : blueHex;

    builder.append('#').append(redHex).append(greenHex).append(blueHex);
    return builder.toString();
  }

  /**
   * 判断传入的String是否是<b>十六进制颜色</b>的格式。
   */
  public static boolean isHexColor(String hexColor) {
    if (TextUtils.isEmpty(hexColor)) {
      return false;
    }

    String regex = "^#([0-9a-fA-F]{6})";
    // Pattern.matches must match the whole input, so "#1A2B3C" passes but an eight-digit value
    // with alpha or a trailing space fails.
    return Pattern.matches(regex, hexColor);
  }

}
