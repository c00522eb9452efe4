/*
 * Names the resolver behind an address; toString gives the lowercase label, while getResolverType
 * matches constant names ignoring case.
 */
package com.kwai.video.smartdns;

/**
 * KSSmartDns Resolver type
 */

public enum KSResolverType {
  LOCAL("local"),
  HTTP("http"),
  LOCAL_AND_HTTP("local|http");

  private final String label;

  private KSResolverType(String label) {
    this.label = label;
  }

  @Override
  public final String toString() {
    return this.label;
  }

  /**
   * For example "local_and_http" maps to LOCAL_AND_HTTP, but the label "local|http" matches no
   * name and yields null.
   */
  public static KSResolverType getResolverType(String name) {
    for (KSResolverType type : KSResolverType.values()) {
      if (type.name().equalsIgnoreCase(name)) {
        return type;
      }
    }
    return null;
  }
}
