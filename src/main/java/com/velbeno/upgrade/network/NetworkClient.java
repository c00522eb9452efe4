package com.velbeno.upgrade.network;

/** Asks the server whether an upgrade is available. */
public interface NetworkClient {
    void checkUpgrade(CheckUpgradeRequestListener listener);
}
