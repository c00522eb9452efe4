/*
 * Mutable holder of shared event fields: user, location coordinates, app version, channel, device,
 * network and OS.
 */
package com.kwai.kanas.common;

public final class CommonParams {
    public String userId;
    public double latitude;
    public double longitude;
    public String appVersion;
    public String channel;
    public String deviceModel;
    public String networkType;
    public String osVersion;
}
