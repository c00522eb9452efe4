package com.velbeno.upgrade;

/**
 * Held by the install hint dialog while it shows; it calls nothing on it.
 */
public interface UpgradeListener {
}
