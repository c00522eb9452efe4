package com.velbeno.retrofit;

import android.support.annotation.NonNull;

import java.util.Map;

/** Base of a service's params provider: adds no headers and no query params of its own. */
public abstract class CommonParams implements RetrofitConfig.ParamsProvider {

  @Override
  public void appendHeaders(@NonNull Map<String, String> headers) {
  }

  @Override
  public void appendQueryParams(@NonNull Map<String, String> params) {
  }
}
