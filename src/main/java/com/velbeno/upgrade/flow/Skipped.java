/*
 * Receives the outcome of the media download that UpgradeController2 starts. On completion it
 * first stores the saved file's path in the controller's upgrade info. On completion, error or
 * cancel alike, it posts a runnable that calls showDialog on the main thread, so the flow goes on
 * with or without the media. Progress and pause events are ignored.
 */
package com.velbeno.upgrade.flow;

import com.velbeno.upgrade.network.DownloadCallback;

import java.io.File;

final class Skipped implements DownloadCallback {
    final UpgradeController2 controller;

    Skipped(UpgradeController2 values) {
        controller = values;
    }

    public final void onProgress(int values) {
    }

    public final void onError(Throwable throwable) {
        new StringBuilder("downloadMediaResource-onError:").append(throwable.getMessage());
        controller.mMainThreadHandler.post(new ErrorShowRunnable(this));
    }

    private void showDialogAfterError() {
        controller.showDialog();
    }

    public final void onPaused() {
    }

    public final void onComplete() {
        // The path is built from the same directory and file name that were passed when the
        // download started, so it points at the saved file.
        String saveFilePath = controller.downloadDir.getAbsolutePath() + File.separator + controller.mediaFileName(controller.upgradeInfo.mMediaType);
        controller.saveMediaPath(saveFilePath);
        controller.mMainThreadHandler.post(new CompleteShowRunnable(this));
    }

    private void showDialogAfterComplete() {
        controller.showDialog();
    }

    private void showDialogAfterCancel() {
        controller.showDialog();
    }

    public final void onCanceled() {
        controller.mMainThreadHandler.post(new CancelShowRunnable(this));
    }
}
