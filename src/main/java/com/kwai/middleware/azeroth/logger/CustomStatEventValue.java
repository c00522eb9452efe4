/*
 * Immutable key/value log event built from a CommonParams plus a string key and value, all three
 * required. The setters reject null at once, autoBuild rejects any field never set, and toBuilder
 * copies an instance into a new builder. Since the private constructor is reached only from
 * autoBuild, every instance holds non-null fields.
 */
package com.kwai.middleware.azeroth.logger;

final class CustomStatEventValue extends KeyValueLog {

  private final CommonParams commonParams;

  private final String key;

  private final String value;

  private CustomStatEventValue(CommonParams commonParams, String key, String value) {
    this.commonParams = commonParams;
    this.key = key;
    this.value = value;
  }

  @Override
  public final CommonParams getCommonParams() {
    return this.commonParams;
  }

  @Override
  public final String key() {
    return this.key;
  }

  @Override
  public final String value() {
    return this.value;
  }

  @Override
  public final String toString() {
    return "CustomStatEvent{"
        + "commonParams=" + commonParams
        + ", key=" + key
        + ", value=" + value
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof KeyValueLog) {
      KeyValueLog that = (KeyValueLog) o;
      // Compares through the KeyValueLog accessors, so another implementation with equal parts is
      // equal; no null checks are needed because all three fields are non-null.
      return (this.commonParams.equals(that.getCommonParams()))
          && (this.key.equals(that.key()))
          && (this.value.equals(that.value()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Same multiply-by-1000003-then-XOR scheme as the other value types, covering exactly the
    // fields equals compares.
    int h = 1;
    h *= 1000003;
    h ^= this.commonParams.hashCode();
    h *= 1000003;
    h ^= this.key.hashCode();
    h *= 1000003;
    h ^= this.value.hashCode();
    return h;
  }

  @Override
  public final KeyValueLogBuilder toBuilder() {
    return new CustomStatEventValue.CustomStatEventValueBuilder(this);
  }

  static final class CustomStatEventValueBuilder extends KeyValueLogBuilder {
    private CommonParams commonParams;
    private String key;
    private String value;

    CustomStatEventValueBuilder() {
    }

    /**
     * Copies a source's values so later setter calls change only the builder.
     */
    private CustomStatEventValueBuilder(KeyValueLog source) {
      this.commonParams = source.getCommonParams();
      this.key = source.key();
      this.value = source.value();
    }

    @Override
    public final KeyValueLogBuilder setCommonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public final KeyValueLogBuilder setKey(String key) {
      if (key == null) {
        throw new NullPointerException("Null key");
      }
      this.key = key;
      return this;
    }

    @Override
    public final KeyValueLogBuilder setValue(String value) {
      if (value == null) {
        throw new NullPointerException("Null value");
      }
      this.value = value;
      return this;
    }

    @Override
    final KeyValueLog autoBuild() {
      // Lists every unset field, e.g. "Missing required properties: key value" when only
      // commonParams was given.
      String missing = "";
      if (commonParams == null) {
        missing += " commonParams";
      }
      if (key == null) {
        missing += " key";
      }
      if (value == null) {
        missing += " value";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new CustomStatEventValue(
          this.commonParams,
          this.key,
          this.value);
    }
  }

}
