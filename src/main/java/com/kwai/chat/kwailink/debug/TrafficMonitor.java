/*
 * A process-wide singleton adding up byte counts per command. Both methods lock the instance, so
 * concurrent updates are not lost.
 */
package com.kwai.chat.kwailink.debug;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts link bytes per command.
 */
public class TrafficMonitor {
    private static final TrafficMonitor INSTANCE = new TrafficMonitor();
    private final Map<String, Long> bytesByCommand = new HashMap<>();

    public static TrafficMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void traffic(String command, int length) {
        Long old = bytesByCommand.get(command);
        // The first count starts from 0: traffic("X", 100) twice gives 200.
        bytesByCommand.put(command, (old == null ? 0L : old) + length);
    }

    public synchronized long getTraffic(String command) {
        Long v = bytesByCommand.get(command);
        return v == null ? 0L : v;
    }
}
