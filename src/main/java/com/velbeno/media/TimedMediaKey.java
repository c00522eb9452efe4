/*
 * Value key made of id, path, duration and date added. Equality requires all four fields to match,
 * and the hash combines the same four, so keys that differ only in duration are not equal.
 */
package com.velbeno.media;

import java.util.Objects;

/**
 * 封装的媒体id、路径、时长与dateAdded
 */

public final class TimedMediaKey {

  public long id;
  public String path;
  public long duration;
  public long dateAdded;

  public TimedMediaKey(long id, String path, long duration, long dateAdded) {
    this.id = id;
    this.path = path;
    this.duration = duration;
    this.dateAdded = dateAdded;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TimedMediaKey mediaKey = (TimedMediaKey) o;
    // Primitive fields compare with ==, while path uses Objects.equals, so two null paths match.
    return id == mediaKey.id
        && dateAdded == mediaKey.dateAdded && duration == mediaKey.duration
        && Objects.equals(path, mediaKey.path);
  }

  @Override public int hashCode() {
    return Objects.hash(id, path, duration, dateAdded);
  }
}
