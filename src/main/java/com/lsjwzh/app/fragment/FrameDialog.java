package com.lsjwzh.app.fragment;

/**
 * Marks a fragment shown as a frame over the activity's content.
 */
public interface FrameDialog {
}
