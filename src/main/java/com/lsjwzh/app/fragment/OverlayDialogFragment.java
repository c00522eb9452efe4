package com.lsjwzh.app.fragment;

/**
 * A frame fragment drawn over the current frame; it does not cover it for seen-state purposes.
 */
public class OverlayDialogFragment extends BaseDialogFragment implements OverlayFrame {
}
