/*
 * Contract for a toggle that is told when it is switched on or off and can report its current
 * state.
 */
package com.velbeno.gifshow.push.api;

public interface ChannelSwitch {
    void onSwitchOn();

    void onSwitchOff();

    boolean isSwitchOn();
}
