/*
 * Read-only view of one resolved address returned by KSSmartDns.getResolvedIPs; each getter
 * returns the value given to the constructor.
 */
package com.kwai.video.smartdns.resolver;

import com.kwai.video.smartdns.KSResolvedIP;
import com.kwai.video.smartdns.KSResolverType;

public class ResolvedIpImpl implements KSResolvedIP{

  /**
   * Holds the IP string, which getResolvedIP returns.
   */
  String host;

  long rtt;

  /**
   * Absolute expiry as computed by ResolvedAddress, passed through unchanged.
   */
  long expiredDate;

  KSResolverType resolverType;

  public ResolvedIpImpl(String host, long rtt, long expiredDate, KSResolverType resolverType){
    this.host = host;
    this.rtt = rtt;
    this.expiredDate = expiredDate;
    this.resolverType = resolverType;
  }

  @Override
  public String getResolvedIP() {
    return host;
  }

  @Override
  public long getRTT() {
    return rtt;
  }

  @Override
  public long getExpiredDate() {
    return expiredDate;
  }

  @Override
  public KSResolverType getResolverType() {
    return resolverType;
  }
}
