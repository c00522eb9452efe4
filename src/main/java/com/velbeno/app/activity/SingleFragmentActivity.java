/*
 * Activity whose whole content is one fragment from createFragment, placed in android.R.id.content
 * during onCreate and given the first chance at back presses.
 */
package com.velbeno.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 内容为单个Fragment
 */
public abstract class SingleFragmentActivity extends BaseActivity {

    public static final int LAYOUT_ID = 0;

    private static int getContentId() {
        return android.R.id.content;
    }

    private static int getLayoutId() {
        return 0;
    }

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attachFragment();
    }

    private void attachFragment() {
        // A null fragment leaves the content empty and getFragment null; arguments default to the
        // intent extras only when the fragment has none.
        final Fragment fragment = createFragment();
        if (fragment != null) {
            if (fragment.getArguments() == null) {
                fragment.setArguments(getIntent().getExtras());
            }
            // replace swaps out any fragment restored into the content view on recreation;
            // commitAllowingStateLoss does not throw if state was already saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(getContentId(), fragment)
                    .commitAllowingStateLoss();
            mFragment = fragment;
        }
    }

    protected abstract Fragment createFragment();

    private Fragment getFragment() {
        return mFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment is asked first when it implements BackPressedListener; otherwise, or if it
        // declines, BaseActivity's listeners and default handling run.
        if (!(getFragment() instanceof BackPressedListener)
                || !((BackPressedListener) getFragment()).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
