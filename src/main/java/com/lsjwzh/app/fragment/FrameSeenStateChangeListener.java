package com.lsjwzh.app.fragment;

/**
 * Told when a frame fragment becomes seen (it is the top frame) or covered by a newer frame.
 */
public interface FrameSeenStateChangeListener {
    void onSeenChanged(boolean canBeenSeen);
}
