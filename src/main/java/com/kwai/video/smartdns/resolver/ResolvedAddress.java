/*
 * Holds one resolved IP for a host with its resolver, rtt and absolute expiry time. equals and
 * hashCode use the IP alone, so entries with the same IP count as duplicates, and ordering goes by
 * rtt through compareRtt.
 */
package com.kwai.video.smartdns.resolver;

import android.support.annotation.NonNull;

import com.kwai.video.smartdns.KSResolverType;

public class ResolvedAddress implements Comparable {

  @Override
  public int compareTo(@NonNull Object o) {
    return compareRtt((ResolvedAddress) o);
  }

  public final String host;
  public final String ip;
  public KSResolverType resolverType;
  public final long expiredDate;
  public long rtt;

  /**
   * expireDate is a duration added to the current time, so 300000 gives an expiredDate 300000 ms
   * after construction.
   */
  public ResolvedAddress(String host, String ip, KSResolverType resolverType, long expireDate, long rtt) {
    this.host = host;
    this.ip = ip;
    this.resolverType = resolverType;
    this.expiredDate = System.currentTimeMillis() + expireDate;
    this.rtt = rtt;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ResolvedAddress && this.ip.equals(((ResolvedAddress) o).ip);
  }

  @Override
  public int hashCode() {
    return this.ip.hashCode();
  }

  /**
   * Negative when this rtt is lower; for example 20 against 50 gives -30.
   */
  public int compareRtt(@NonNull ResolvedAddress o) {
    return (int)(this.rtt - o.rtt);
  }

  @Override
  public String toString() {
    return this.ip;
  }
}
