package com.kwai.net.retrofit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Per-method request options on a Retrofit API interface: how often a failed request is retried
 * and its timeout.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestOptions {

  /** Retries after a network failure; -1 means the config's default. */
  int retryCount() default -1;

  /** Timeout of the request in seconds; -1 means the client's default. */
  int timeoutSeconds() default -1;
}
