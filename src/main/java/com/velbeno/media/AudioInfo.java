package com.velbeno.media;

import java.util.Objects;

/**
 * <p>
 * 音乐相关的信息
 * </p>
 */

public final class AudioInfo {

  /**
   * The constructor never sets flag, so it starts as "0".
   */
  public String flag = "0";

  public AudioInfo(
      long id, String path, long duration, long dateAdded, String name, String artist,
      long size, String album) {
    this.id = id;
    this.path = path;
    this.duration = duration;
    this.dateAdded = dateAdded;
    this.name = name;
    this.artist = artist;
    this.size = size;
    this.album = album;
  }

  public long id;

  /**
   * The hash is built from id only, matching equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(id);
  }

  /**
   * Equal whenever id matches. path, name and all other fields are ignored.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof AudioInfo)) {
      return false;
    }
    return Objects.equals(id, ((AudioInfo) obj).id);
  }

  public String path;

  // 文件时长 ,单位：毫秒
  public long duration;

  // 文件增加到数据库的时间 单位：秒
  public long dateAdded;

  // 文件名字
  public String name;

  // 文件作者
  public String artist;

  // 文件大小 单位：字节
  public long size;

  // 文件所在的专辑
  public String album;

}
