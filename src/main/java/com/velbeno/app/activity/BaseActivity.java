/*
 * Base activity that lets other objects hook back presses and activity results without
 * subclassing. Back-press listeners are kept in a list with the newest first and are asked in turn
 * until one consumes the event. Activity-result listeners are kept in a set, and all of them are
 * notified after the fragments. Both collections are emptied in onDestroy, so no listener is held
 * past the activity's destruction.
 */
package com.velbeno.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velbeno.utility.ActivityUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Activity基类
 */
public abstract class BaseActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity {

    //ActivityResultListener
    private Set<ActivityResultListener> activityResultListeners = new HashSet<>();
    //BackPressedListener
    private List<BackPressedListener> backPressedListeners = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils.beforeCreate(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // from Android O on, the request is skipped when the helper says so
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !ActivityUtils.shouldIgnoreOrientationRequest(this)) {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        activityResultListeners.clear();
        backPressedListeners.clear();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        for (BackPressedListener listener : backPressedListeners) {
            //consume event
            if (listener.onBackPressed()) {
                return;
            }
        }
        // If the framework rejects the back press with IllegalStateException, the activity is
        // finished directly instead.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes with the upper 16 bits clear are passed to fragments, e.g. 0x0005 is
        // forwarded and 0x10005 is not.
        if ((requestCode & 0xffff0000) == 0 && getSupportFragmentManager() != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                // Copying to an array lets a fragment change the fragment list during its callback
                // without disturbing this loop; a failing fragment is logged and the rest still
                // run.
                Fragment[] array = new Fragment[fragments.size()];
                fragments.toArray(array);
                for (Fragment fragment : array) {
                    //Fragment.onActivityResult may throw
                    if (fragment != null) {
                        try {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
            }
        }

        // Snapshot so listeners can add or remove themselves while being notified; set order is
        // unspecified, and an exception from one listener stops the remaining ones.
        ActivityResultListener[] array = new ActivityResultListener[activityResultListeners.size()];
        activityResultListeners.toArray(array);
        for (ActivityResultListener listener : array) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void addBackPressedListener(BackPressedListener listener) {
        if (!backPressedListeners.contains(listener)) {
            // Inserting at the front makes the most recently added listener the first one asked in
            // onBackPressed; a listener already present keeps its place.
            backPressedListeners.add(0, listener);
        }
    }

    public final void removeBackPressedListener(BackPressedListener listener) {
        backPressedListeners.remove(listener);
    }

    public final void addActivityResultListener(ActivityResultListener listener) {
        if (!activityResultListeners.contains(listener)) {
            activityResultListeners.add(listener);
        }
    }

    public final void removeActivityResultListener(ActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }
}
