/*
 * Pairs a name with a path. Entries sort by name through a shared locale collator, while equality
 * and hashing use both name and path.
 */
package com.velbeno.media;

import android.text.TextUtils;

import java.text.Collator;
import java.util.Objects;

public final class MediaEntry implements Comparable {

  /**
   * Collator.getInstance uses the default locale at class load, so ordering follows that locale's
   * rules rather than raw character codes.
   */
  private static final Collator COLLATOR = Collator.getInstance();

  @Override
  public int compareTo(Object o) {
    final MediaEntry that = (MediaEntry) o;
    // Only names are compared here, so two entries with the same name but different paths compare
    // as 0 even though equals returns false for them.
    return COLLATOR.compare(this.mName, that.mName);
  }

  private String mName;
  private String mPath;

  private String sortKey;

  private int rank;

  private MediaEntry(String mName, String mPath) {
    this.mName = mName;
    this.mPath = mPath;
  }

  private void setName(String name) {
    mName = name;
  }

  private String getName() {
    return mName;
  }

  private String getPath() {
    return mPath;
  }

  private String getSortKey() {
    return sortKey;
  }

  private void setSortKey(String sortKey) {
    this.sortKey = sortKey;
  }

  private int getRank() {
    return rank;
  }

  private void setRank(int rank) {
    this.rank = rank;
  }

  @Override
  public boolean equals(Object o) {
    return this == o
        || o instanceof MediaEntry && TextUtils.equals(mName, ((MediaEntry) o).mName)
        && TextUtils.equals(mPath, ((MediaEntry) o).mPath);
  }

  @Override
  public int hashCode() {
    return Objects.hash(mName, mPath);
  }

  private int compareByName(final MediaEntry o) {
    return COLLATOR.compare(this.mName, o.mName);
  }
}
