/*
 * Immutable exception log event holding a CommonParams, a message and a type, all required. The
 * builder's setters throw NullPointerException on null, and autoBuild throws IllegalStateException
 * naming each field never set. Only autoBuild calls the private constructor, so every instance has
 * three non-null fields. toBuilder copies an instance into a new builder for making a changed
 * copy.
 */
package com.kwai.middleware.azeroth.logger;

final class ExceptionEventValue extends ExceptionLog {

  private final CommonParams commonParams;

  private final String message;

  private final String type;

  private ExceptionEventValue(CommonParams commonParams, String message, String type) {
    this.commonParams = commonParams;
    this.message = message;
    this.type = type;
  }

  @Override
  public final CommonParams getCommonParams() {
    return this.commonParams;
  }

  @Override
  public final String message() {
    return this.message;
  }

  @Override
  public final String type() {
    return this.type;
  }

  @Override
  public final String toString() {
    return "ExceptionEvent{"
        + "commonParams=" + commonParams
        + ", message=" + message
        + ", type=" + type
        + "}";
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ExceptionLog) {
      ExceptionLog that = (ExceptionLog) o;
      // Compares through ExceptionLog's message() and type() accessors, so any ExceptionLog with
      // equal parts matches; no null handling is needed.
      return (this.commonParams.equals(that.getCommonParams()))
          && (this.message.equals(that.message()))
          && (this.type.equals(that.type()));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Same 1000003 multiply-then-XOR scheme over the three fields equals compares, so equal events
    // get equal hashes.
    int h = 1;
    h *= 1000003;
    h ^= this.commonParams.hashCode();
    h *= 1000003;
    h ^= this.message.hashCode();
    h *= 1000003;
    h ^= this.type.hashCode();
    return h;
  }

  @Override
  public final ExceptionLogBuilder toBuilder() {
    return new ExceptionEventValue.ExceptionEventValueBuilder(this);
  }

  static final class ExceptionEventValueBuilder extends ExceptionLogBuilder {
    private CommonParams commonParams;
    private String message;
    private String type;

    ExceptionEventValueBuilder() {
    }

    /**
     * Copies the source's current values; setters then change only this builder.
     */
    private ExceptionEventValueBuilder(ExceptionLog source) {
      this.commonParams = source.getCommonParams();
      this.message = source.message();
      this.type = source.type();
    }

    @Override
    public final ExceptionLogBuilder setCommonParams(CommonParams commonParams) {
      if (commonParams == null) {
        throw new NullPointerException("Null commonParams");
      }
      this.commonParams = commonParams;
      return this;
    }

    @Override
    public final ExceptionLogBuilder setMessage(String message) {
      if (message == null) {
        throw new NullPointerException("Null message");
      }
      this.message = message;
      return this;
    }

    @Override
    public final ExceptionLogBuilder setType(String type) {
      if (type == null) {
        throw new NullPointerException("Null type");
      }
      this.type = type;
      return this;
    }

    @Override
    final ExceptionLog autoBuild() {
      // Example: a builder given only a type fails with "Missing required properties: commonParams
      // message".
      String missing = "";
      if (commonParams == null) {
        missing += " commonParams";
      }
      if (message == null) {
        missing += " message";
      }
      if (type == null) {
        missing += " type";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new ExceptionEventValue(
          this.commonParams,
          this.message,
          this.type);
    }
  }

}
