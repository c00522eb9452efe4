package com.kwai.chat.kwailink.os.timer;

/**
 * Told when a Clock fires; returning false stops a repeating clock.
 */
public interface OnClockListener {
    boolean onClockArrived(Clock clock);
}
