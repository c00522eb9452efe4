/*
 * Immutable value object for the shared logger parameters. The builder collects four fields, and
 * autoBuild checks that the required ones are set and creates the instance through the private
 * constructor. toBuilder copies an instance back into a builder for editing. The getters expose
 * the fields under other names: getAppId returns sdkName, getUserId returns subBiz and isDebug
 * returns needEncrypt. equals compares through those getters, so it accepts any CommonParams.
 */
package com.kwai.middleware.azeroth.logger;

import android.support.annotation.Nullable;

final class CommonParamsValue extends CommonParams {

  private final String sdkName;

  private final String subBiz;

  private final boolean needEncrypt;

  private final boolean realtime;

  private CommonParamsValue(String sdkName, @Nullable String subBiz, boolean
      needEncrypt, boolean realtime) {
    this.sdkName = sdkName;
    this.subBiz = subBiz;
    this.needEncrypt = needEncrypt;
    this.realtime = realtime;
  }

  @Override
  public final String getAppId() {
    return this.sdkName;
  }

  @Nullable
  @Override
  public final String getUserId() {
    return this.subBiz;
  }

  @Override
  public final boolean isDebug() {
    return this.needEncrypt;
  }

  @Override
  public final boolean isRealtime() {
    return this.realtime;
  }

  @Override
  public final String toString() {
    return "CommonParams{"
        + "sdkName=" + sdkName
        + ", subBiz=" + subBiz
        + ", needEncrypt=" + needEncrypt
        + ", realtime=" + realtime
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof CommonParams) {
      CommonParams that = (CommonParams) o;
      // subBiz is the only nullable field, so it alone gets a null-safe comparison; sdkName is
      // never null once built.
      return (this.sdkName.equals(that.getAppId()))
          && ((this.subBiz == null) ? (that.getUserId() == null) :
          this.subBiz.equals(that.getUserId()))
          && (this.needEncrypt == that.isDebug())
          && (this.realtime == that.isRealtime());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Multiplies by 1000003 and XORs in each field in turn; a null subBiz contributes 0 and the
    // booleans use Boolean's 1231 for true and 1237 for false, covering the same fields equals
    // compares.
    int h = 1;
    h *= 1000003;
    h ^= this.sdkName.hashCode();
    h *= 1000003;
    h ^= (subBiz == null) ? 0 : this.subBiz.hashCode();
    h *= 1000003;
    h ^= this.needEncrypt ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode();
    h *= 1000003;
    h ^= this.realtime ? Boolean.TRUE.hashCode() : Boolean.FALSE.hashCode();
    return h;
  }

  @Override
  public final CommonParamsBuilder toBuilder() {
    return new CommonParamsValue.CommonParamsValueBuilder(this);
  }

  static final class CommonParamsValueBuilder extends CommonParamsBuilder {
    private String sdkName;
    private String subBiz;
    /**
     * Boxed so that a flag never set stays null and autoBuild can report it as missing.
     */
    private Boolean needEncrypt;
    private Boolean realtime;

    CommonParamsValueBuilder() {
    }

    private CommonParamsValueBuilder(CommonParams source) {
      this.sdkName = source.getAppId();
      this.subBiz = source.getUserId();
      this.needEncrypt = source.isDebug();
      this.realtime = source.isRealtime();
    }

    @Override
    public final CommonParamsBuilder setServiceName(String sdkName) {
      if (sdkName == null) {
        throw new NullPointerException("Null sdkName");
      }
      this.sdkName = sdkName;
      return this;
    }

    @Override
    public final CommonParamsBuilder setSubBiz(@Nullable String subBiz) {
      this.subBiz = subBiz;
      return this;
    }

    @Override
    public final CommonParamsBuilder setNeedEncrypt(boolean needEncrypt) {
      this.needEncrypt = needEncrypt;
      return this;
    }

    @Override
    public final CommonParamsBuilder setRealtime(boolean realtime) {
      this.realtime = realtime;
      return this;
    }

    @Override
    final CommonParams autoBuild() {
      // Collects every missing name before throwing, e.g. with neither sdkName nor realtime set
      // the message is "Missing required properties: sdkName realtime"; subBiz may stay null.
      String missing = "";
      if (sdkName == null) {
        missing += " sdkName";
      }
      if (needEncrypt == null) {
        missing += " needEncrypt";
      }
      if (realtime == null) {
        missing += " realtime";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new CommonParamsValue(
          this.sdkName,
          this.subBiz,
          this.needEncrypt,
          this.realtime);
    }
  }

}
