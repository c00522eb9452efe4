package com.kwai.middleware.azeroth.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-request parameter sources; each provider adds its common params, headers and signature.
 */
public class NetworkParams {
  public final List<CommonParamsProvider> paramsProviders = new ArrayList<>();
}
