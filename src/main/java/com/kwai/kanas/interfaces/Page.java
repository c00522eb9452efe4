/*
 * Holds a page's name and optional params text. KanasLogger compares these names to decide the
 * refer page and stamps them on every event. Builder enforces that a name is set. bundleToJson
 * turns a Bundle into a flat JSON object of strings and is shared with Element's builder.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

/**
 * A page as Kanas reports it: its name and its params (a JSON object text).
 */
public final class Page {
  private final String mName;
  @Nullable private final String mParams;

  Page(String name, @Nullable String params) {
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

    /**
     * The page's name is set through a method called setElementName, the same as on Element's
     * builder.
     */
    public Builder setElementName(String name) {
      mName = name;
      return this;
    }

    public Builder setParams(@Nullable String params) {
      mParams = params;
      return this;
    }

    /** The bundle's values become the params, each as a string. */
    public Builder setParamsFromBundle(Bundle bundle) {
      mParams = bundleToJson(bundle);
      return this;
    }

    public Page build() {
      // The name is required because KanasLogger calls name() on every current and refer page when
      // it stamps events.
      if (mName == null) {
        throw new IllegalStateException("Missing required property: name");
      }
      return new Page(mName, mParams);
    }
  }

  /**
   * Each non-null value is stored via String.valueOf, and keys with null values are left out. A
   * bundle with id=7 and flag=true gives {"id":"7","flag":"true"}; an empty bundle gives "{}".
   */
  static String bundleToJson(Bundle bundle) {
    JsonObject object = new JsonObject();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      if (value != null) {
        object.addProperty(key, String.valueOf(value));
      }
    }
    return object.toString();
  }
}
