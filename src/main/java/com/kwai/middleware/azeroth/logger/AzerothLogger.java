package com.kwai.middleware.azeroth.logger;

import java.util.Map;

/**
 * Where the Azeroth SDKs send their logs and custom events; the analytics SDK (Kanas) sets one on
 * {@code Azeroth.setLogger}.
 */
public interface AzerothLogger extends LogSink {
  /** A custom event of {@code sdkName}'s {@code subBiz}, the value as JSON text. */
  void logCustomEvent(String sdkName, String subBiz, String key, String value);

  /** A custom event whose value is a string map (sent as a JSON object). */
  void logCustomEvent(String sdkName, String subBiz, String key, Map<String, String> value);

  /** A custom event of the SDK's main business. */
  void addCustomEvent(String sdkName, String key, String value);
}
