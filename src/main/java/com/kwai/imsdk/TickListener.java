package com.kwai.imsdk;

/**
 * Listener kept in ImManagerInternal.groupEventListeners (IMManager.add/removeSessionListener);
 * nothing calls back on it.
 */
public interface TickListener {
}
