package com.velbeno.upgrade.network;

/** Makes the client that asks the server for an upgrade. */
public interface NetworkProvider {
    NetworkClient createNetworkClient();
}
