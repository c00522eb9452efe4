/*
 * Hands out the UpgradeController that upgrade requests are executed through.
 */
package com.velbeno.upgrade.download;

public interface UpgradeControllerProvider {

    UpgradeController getController();
}
