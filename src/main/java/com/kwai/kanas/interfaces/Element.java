/*
 * Holds the name and optional params text of a page element. KanasLogger.reportElementShow sends
 * both as an ELEMENT_SHOW event. Instances come only from Builder, whose build requires a name;
 * params may stay null or be filled from a Bundle through Page's conversion.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * An element of a page (a card, a button) whose show or click Kanas reports.
 */
public final class Element {
  private final String mName;
  @Nullable private final String mParams;

  /**
   * Package-private, so code outside this package must go through Builder and its name check.
   */
  Element(String name, @Nullable String params) {
    mName = name;
    mParams = params;
  }

  public String name() {
    return mName;
  }

  @Nullable
  public String params() {
    return mParams;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String mName;
    private String mParams;

    public Builder setElementName(String name) {
      mName = name;
      return this;
    }

    public Builder setParams(@Nullable String params) {
      mParams = params;
      return this;
    }

    /**
     * Uses Page.bundleToJson: each non-null value is stored as its string form, and null values
     * are left out.
     */
    public Builder setParamsFromBundle(Bundle bundle) {
      mParams = Page.bundleToJson(bundle);
      return this;
    }

    public Element build() {
      // Only the name is required; build throws here rather than creating an Element without one.
      if (mName == null) {
        throw new IllegalStateException("Missing required property: name");
      }
      return new Element(mName, mParams);
    }
  }
}
