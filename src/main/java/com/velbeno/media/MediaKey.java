/*
 * Value key made of a media id, a path and a date added. Two keys are equal only when all three
 * fields match, and the hash combines the same three. The fields are public and mutable, so
 * changing one alters the hash.
 */
package com.velbeno.media;

import java.util.Objects;

public final class MediaKey {

  public long id;
  public String path;
  public long dateAdded;

  public MediaKey(long id, String path, long dateAdded) {
    this.id = id;
    this.path = path;
    this.dateAdded = dateAdded;
  }

  @Override public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MediaKey mediaKey = (MediaKey) o;
    return id == mediaKey.id
        && dateAdded == mediaKey.dateAdded
        && Objects.equals(path, mediaKey.path);
  }

  @Override public int hashCode() {
    return Objects.hash(id, path, dateAdded);
  }
}
