package com.lsjwzh.app.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the frame fragments: a dialog fragment with no title whose window fills the screen and
 * is transparent, so the fragment's own view is the whole frame.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /** Shows this frame over the activity, tagged with its class name. */
    public void showInActivity(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getName());
    }
}
