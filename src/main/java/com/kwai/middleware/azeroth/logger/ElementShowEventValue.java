/*
 * Immutable element-show log event in which CommonParams and action are required and params and
 * details may be null. Its builder rejects null in the required setters, and autoBuild refuses to
 * build while a required field is unset. toBuilder copies an instance back into a builder. equals
 * and hashCode handle the two optional strings null-safely, with a null matching only a null.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

public final class ElementShowEventValue extends BundleLog {

  private final CommonParams commonParams;

  private final String action;

  private final String params;

  private final String details;

  private ElementShowEventValue(CommonParams commonParams, String action, @Nullable String
      params, @Nullable String details) {
    this.commonParams = commonParams;
    this.action = action;
    this.params = params;
    this.details = details;
  }

  @Override
  public final CommonParams getCommonParams() {
    return this.commonParams;
  }

  @Override
  public final String getAction() {
    return this.action;
  }

  @Nullable
  @Override
  public final String getParams() {
    return this.params;
  }

  @Nullable
  @Override
  public final String getDetails() {
    return this.details;
  }

  @Override
  public final String toString() {
    return "ElementShowEvent{"
        + "commonParams=" + commonParams
        + ", action=" + action
        + ", params=" + params
        + ", details=" + details
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BundleLog) {
      BundleLog that = (BundleLog) o;
      // Accepts any BundleLog; params and details match when both are null or both are equal, so
      // null and "" are different values.
      return (this.commonParams.equals(that.getCommonParams()))
          && (this.action.equals(that.getAction()))
          && ((this.params == null) ? (that.getParams() == null) :
          this.params.equals(that.getParams()))
          && ((this.details == null) ? (that.getDetails() == null) :
          this.details.equals(that.getDetails()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // 1000003-multiply-and-XOR over all four fields; a null params or details adds 0, keeping the
    // hash consistent with equals.
    int h = 1;
    h *= 1000003;
    h ^= this.commonParams.hashCode();
    h *= 1000003;
    h ^= this.action.hashCode();
    h *= 1000003;
    h ^= (params == null) ? 0 : this.params.hashCode();
    h *= 1000003;
    h ^= (details == null) ? 0 : this.details.hashCode();
    return h;
  }

  @Override
  public final BundleLogBuilder toBuilder() {
    return new ElementShowEventValue.ElementShowEventValueBuilder(this);
  }

  /**
   * Public, with a public no-argument constructor, so callers outside the package can create it
   * directly.
   */
  public static final class ElementShowEventValueBuilder extends BundleLogBuilder {
    private CommonParams commonParams;
    private String action;
    private String params;
    private String details;

    public ElementShowEventValueBuilder() {
    }

    /**
     * Copies all four values, including nulls for params and details.
     */
    private ElementShowEventValueBuilder(BundleLog source) {
      this.commonParams = source.getCommonParams();
      this.action = source.getAction();
      this.params = source.getParams();
      this.details = source.getDetails();
    }

    @Override
    public final BundleLogBuilder setCommonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public final BundleLogBuilder setAction(String action) {
      if (action == null) {
        throw new NullPointerException("Null action");
      }
      this.action = action;
      return this;
    }

    /**
     * Null is allowed here and clears any value copied in by toBuilder.
     */
    @Override
    public final BundleLogBuilder setParams(@Nullable String params) {
      this.params = params;
      return this;
    }

    @Override
    public final BundleLogBuilder setDetails(@Nullable String details) {
      this.details = details;
      return this;
    }

    @Override
    public final BundleLog autoBuild() {
      // Only commonParams and action are checked, e.g. a builder with just params set fails with
      // "Missing required properties: commonParams action".
      String missing = "";
      if (commonParams == null) {
        missing += " commonParams";
      }
      if (action == null) {
        missing += " action";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new ElementShowEventValue(
          this.commonParams,
          this.action,
          this.params,
          this.details);
    }
  }

}
