package com.lsjwzh.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A frame holding a dialog's content view: subclasses build the content in
 * onCreateDialogContent, and a tap on the frame outside the content dismisses it.
 */
public class DialogFrameFragment extends BaseDialogFragment implements FrameDialog {

    @Nullable
    private View dialogContent;

    @Nullable
    public View getDialogContent() {
        return dialogContent;
    }

    /**
     * The content view, or null for an empty frame.
     */
    @Nullable
    public View onCreateDialogContent(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        dialogContent = onCreateDialogContent(inflater, frame);
        if (dialogContent != null) {
            if (dialogContent.getParent() == null) {
                frame.addView(dialogContent);
            }
            dialogContent.setClickable(true);
        }
        frame.setOnClickListener(v -> {
            if (isCancelable()) {
                dismiss();
            }
        });
        return frame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dialogContent = null;
    }
}
