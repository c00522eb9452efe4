package com.lsjwzh.app.fragment;

/**
 * A frame drawn over another without hiding it: the frame below still counts as the top one.
 */
public interface OverlayFrame extends FrameDialog {
}
