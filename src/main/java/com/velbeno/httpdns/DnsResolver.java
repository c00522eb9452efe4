package com.velbeno.httpdns;

/**
 * Resolves image and API hosts (ImageConfig.dnsResolver). Only the members whose types are in the
 * build so far; DnsResolverImpl adds resolveHost and updateConfig.
 */
public interface DnsResolver {
  void evictIp(String host);

  void onBackground();

  void onForeground();
}
