package com.velbeno.upgrade;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.velbeno.upgrade.model.UpgradeConfig;

/**
 * The content of the upgrade dialog, and what it may ask of the running upgrade.
 */
public interface UpgradeUi {

    View createView(@NonNull Activity activity, @NonNull LayoutInflater inflater,
                    @NonNull UpgradeController controller);

    /** initMode: 0 nothing downloaded yet, 1 downloading, 2 package ready. */
    void bindInfo(@NonNull UpgradeConfig info, int initMode);

    void pause();

    void resume();

    void onDestroyView();

    /** The running upgrade, as seen by the dialog. */
    interface UpgradeController {
        void startUpgrade();

        void cancelUpgrade();

        void installApk(Context context);

        void addStateListener(UpgradeStateListener listener);

        void removeStateListener(UpgradeStateListener listener);
    }

    /** Download state of the upgrade package. */
    interface UpgradeStateListener {
        void onDownloadStart();

        void updateProgress(int progress);

        void onDownloadFinished(boolean success);
    }
}
