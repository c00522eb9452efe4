package com.kwai.middleware.azeroth.network;

import java.util.List;

/**
 * The app's settings for the Azeroth gateway: its hosts and the params added to each request.
 */
public interface NetworkConfig {
  void initialize();

  /** Gateway hosts, either "host[:port]" (scheme from the request) or a full "http://host:port". */
  List<String> getHosts();

  boolean isEnabled();

  boolean isReleaseMode();

  NetworkParams createNetworkParams();
}
