package com.kuaishou.android.solar.image;

import java.util.regex.Pattern;

/**
 * Each pattern is compiled when the class loads and kept in its public field. Matching ignores case and
 * looks only at the final extension, so "A.JPG" is an image. mp4 and jif match both video
 * patterns.
 */
public final class MediaPatterns {

  public static Pattern imagePattern = getImagePattern();
  public static Pattern shortVideoPattern = getShortVideoPattern();
  public static Pattern videoPattern = getVideoPattern();
  public static Pattern audioPattern = getAudioPattern();

  private static Pattern getImagePattern() {
    if (imagePattern == null) {
      imagePattern = Pattern.compile(".*\\.(jpe?g|png|bmp)$", Pattern.CASE_INSENSITIVE);
    }
    return imagePattern;
  }

  private static Pattern getShortVideoPattern() {
    if (shortVideoPattern == null) {
      shortVideoPattern = Pattern.compile(".*\\.(mp4|jif|gif)$", Pattern.CASE_INSENSITIVE);
    }
    return shortVideoPattern;
  }

  private static Pattern getVideoPattern() {
    if (videoPattern == null) {
      videoPattern = Pattern.compile(".*\\.(3gp|asf|avi|avs|flv|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$", Pattern.CASE_INSENSITIVE);
    }
    return videoPattern;
  }

  private static Pattern getAudioPattern() {
    if (audioPattern == null) {
      audioPattern = Pattern.compile(".*\\.(mp3)$", Pattern.CASE_INSENSITIVE);
    }
    return audioPattern;
  }
}
