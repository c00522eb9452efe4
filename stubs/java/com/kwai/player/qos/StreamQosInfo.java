package com.kwai.player.qos;

/**
 * Stand-in for the vendor player SDK's stream statistics: what the stand-in player counts.
 */
public class StreamQosInfo {
    public long downloadBytes;
    public long positionMs;
}
