/*
 * Shows the upgrade UI in a DialogFragment over the current activity. The fragment is created with
 * no arguments, so show stores the data provider and cancel flag in static fields for the
 * lifecycle callbacks to read. Each callback first checks the activity and provider through
 * isInvalid. onCreateView builds and binds the provider's UpgradeUi, onPause and onResume toggle
 * its click gate and rebind it, onDestroyView tears it down, and cancelling the dialog cancels the
 * upgrade. onDestroy clears the static provider unless a configuration change is recreating the
 * fragment or a newer show has replaced it.
 */
package com.velbeno.upgrade.flow;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velbeno.upgrade.UpgradeUi;
import com.velbeno.upgrade.model.UpgradeConfig;

public final class UpgradeDialog extends DialogFragment {

    /**
     * Dialog width in density-independent pixels, converted to pixels in onStart; the height
     * always wraps content.
     */
    private static final int DIALOG_WIDTH_DP = 280;
    /**
     * Tag used to find, replace and dismiss the dialog instance.
     */
    private static final String UPGRADE_DIALOG_TAG = "UpgradeDialog";

    /**
     * Static because the fragment is built with no arguments; the last call to show wins.
     */
    private static DialogDataProvider sProvider;
    private static boolean sCancelable;

    /** The provider this instance was created with, so only its own provider is cleared. */
    private DialogDataProvider mProvider;

    public interface DialogDataProvider {
        UpgradeConfig getInfo();
        UpgradeUi getUpgradeView();
        UpgradeUi.UpgradeController getListener();
        int getMode();
    }

    @UiThread
    public static void show(DialogDataProvider provider, boolean cancelable) {
        sProvider = provider;
        sCancelable = cancelable;
        Activity activity = UpgradeManager.getProvider().getCurrentActivity();
        if (!isInvalid(activity)) {
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            // Any earlier upgrade dialog is removed in the same transaction, so at most one stays
            // shown.
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(UPGRADE_DIALOG_TAG);
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.addToBackStack(null);
            final UpgradeDialog dialog = new UpgradeDialog();
            dialog.show(transaction, UPGRADE_DIALOG_TAG);
        }
    }

    private static boolean isInvalid(Activity activity) {
        // sProvider is part of the check so that callbacks skip their work once onDestroy has
        // cleared it.
        return activity == null || activity.isFinishing() || sProvider == null;
    }

    @UiThread
    public static void dismissCurrent() {
        Activity activity = UpgradeManager.getProvider().getCurrentActivity();
        if (activity != null) {
            Fragment fragment = activity.getFragmentManager().findFragmentByTag(UPGRADE_DIALOG_TAG);
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProvider = sProvider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        Activity activity = getActivity();
        if (!isInvalid(activity)) {
            UpgradeUi upgradeView = sProvider.getUpgradeView();
            UpgradeConfig info = sProvider.getInfo();
            view = upgradeView.createView(activity, inflater, sProvider.getListener());
            upgradeView.bindInfo(info, sProvider.getMode());
            // A forced upgrade is never cancelable, whatever the caller passed.
            setCancelable(sCancelable && !info.mForceUpgrade);

            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent window background means only the content view's own background
                    // is drawn.
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // requestFeature has to run before the dialog receives its content view, which
                    // is why it is called here rather than in onStart.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                }
            }
        }
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (!isInvalid(getActivity())) {
            // A back press, or an outside tap when the dialog is cancelable, cancels the whole
            // upgrade and not just the dialog.
            sProvider.getListener().cancelUpgrade();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Activity activity = getActivity();
        if (isInvalid(activity)) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();

        if (window != null) {
            // getAttributes returns WindowManager.LayoutParams, which is why the cast passed to
            // setAttributes holds.
            ViewGroup.LayoutParams params = window.getAttributes();
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            float deviceDensity = metrics.density;

            // For example, at density 2.625 the width is (int)(280 × 2.625) = 735 px, and at
            // density 2.0 it is 560 px.
            params.width = (int) (DIALOG_WIDTH_DP * deviceDensity);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes((WindowManager.LayoutParams) params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isInvalid(getActivity())) {
            return;
        }
        // While the fragment is paused, the content's buttons ignore taps.
        sProvider.getUpgradeView().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isInvalid(getActivity())) {
            return;
        }
        UpgradeUi upgradeView = sProvider.getUpgradeView();
        upgradeView.resume();
        // Rebinding rebuilds the button and progress state from the current info and mode.
        upgradeView.bindInfo(sProvider.getInfo(), sProvider.getMode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (isInvalid(getActivity())) {
            return;
        }
        sProvider.getUpgradeView().onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        // During a configuration change the recreated fragment still needs the static provider, so
        // nothing is cleared.
        if (activity != null && activity.isChangingConfigurations()) {
            return;
        }
        // Clear the static field only if it still holds this instance's provider, because a later
        // show may already have stored a new one.
        if (sProvider == mProvider) {
            sProvider = null;
        }
        mProvider = null;
    }
}
