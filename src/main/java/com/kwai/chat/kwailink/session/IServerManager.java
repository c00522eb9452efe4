package com.kwai.chat.kwailink.session;

/**
 * Picks the link servers to try: reset gives the first ones, getNext the ones after a failure,
 * save remembers the one that worked.
 */
public interface IServerManager {
    ServerProfile[] reset(boolean isBackground);

    boolean isNeedReset();

    ServerProfile[] getNext(ServerProfile serverProfile, int failReason);

    boolean save(ServerProfile serverProfile);
}
