/*
 * Holds one binary log as three fields that autoBuild fills only after checking that all are set,
 * so a built value never has a null field. equals and hashCode cover the params, the type and the
 * payload bytes. toBuilder copies the fields back into a builder so a changed copy can be made.
 */
package com.kwai.middleware.azeroth.logger;

import java.util.Arrays;

/**
 * Immutable BinaryLog; commonParams, type and payload are required.
 */
public final class BinaryLogValue extends BinaryLog {
  private final CommonParams commonParams;
  private final String type;
  private final byte[] payload;

  private BinaryLogValue(CommonParams commonParams, String type, byte[] payload) {
    this.commonParams = commonParams;
    this.type = type;
    this.payload = payload;
  }

  @Override
  public CommonParams getCommonParams() {
    return commonParams;
  }

  @Override
  public String type() {
    return type;
  }

  @Override
  public byte[] payload() {
    return payload;
  }

  @Override
  public String toString() {
    return "BinaryLog{commonParams=" + commonParams + ", type=" + type + ", payload="
        + Arrays.toString(payload) + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any BinaryLog implementation can be equal to this one, because the comparison goes through
    // the abstract getters and not the concrete class.
    if (!(o instanceof BinaryLog)) {
      return false;
    }
    BinaryLog that = (BinaryLog) o;
    // When the other side is also a BinaryLogValue its payload field is read directly; otherwise
    // payload() is called. Either way the arrays are compared element by element.
    return commonParams.equals(that.getCommonParams()) && type.equals(that.type())
        && Arrays.equals(payload, that instanceof BinaryLogValue ? ((BinaryLogValue) that).payload : that.payload());
  }

  @Override
  public int hashCode() {
    // Mixes the three parts with the multiplier 1000003. Arrays.hashCode is used on the payload so
    // that equal bytes give equal hashes, which keeps this consistent with equals.
    return ((commonParams.hashCode() * 1000003) ^ type.hashCode()) * 1000003 ^ Arrays.hashCode(payload);
  }

  @Override
  public BinaryLogBuilder toBuilder() {
    return new BinaryLogValueBuilder(this);
  }

  public static final class BinaryLogValueBuilder extends BinaryLogBuilder {
    private CommonParams commonParams;
    private String type;
    private byte[] payload;

    public BinaryLogValueBuilder() {
    }

    /**
     * Used by toBuilder. Because it copies every field, autoBuild succeeds at once unless a field
     * is changed.
     */
    private BinaryLogValueBuilder(BinaryLog source) {
      commonParams = source.getCommonParams();
      type = source.type();
      payload = source.payload();
    }

    @Override
    public BinaryLogBuilder setCommonParams(CommonParams commonParams) {
      // Each setter throws on null, so a property can be missing only if it was never set.
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public BinaryLogBuilder setType(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

    @Override
    public BinaryLogBuilder setPayload(byte[] payload) {
      if (payload == null) {
        throw new NullPointerException("Null payload");
      }
      this.payload = payload;
      return this;
    }

    @Override
    public BinaryLog autoBuild() {
      // Gathers every missing name before throwing. With nothing set, the message reads "Missing
      // required properties: commonParams type payload".
      String missing = "";
      if (commonParams == null) {
        missing += " commonParams";
      }
      if (type == null) {
        missing += " type";
      }
      if (payload == null) {
        missing += " payload";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new BinaryLogValue(commonParams, type, payload);
    }
  }
}
