/*
 * Starts or resumes a file download through the shared DownloadManager and turns its many listener
 * events into the smaller DownloadCallback, returning the task id that cancel takes later. The
 * URL, destination and flags go into a request, which is wrapped in a task. If the manager already
 * holds a task with that id, the task is resumed and its listeners are replaced; otherwise it is
 * registered and submitted. Before that, the manager's connection setup is switched to HTTP/1.1
 * only for one host, and restored to the default for the next URL that does not match.
 */
package com.velbeno.upgrade.download;

import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.velbeno.download.BaseDownloadListener;
import com.velbeno.download.DownloadManager;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.OkHttpDownloadConnection;
import com.velbeno.download.PhotoAdDownloadTask;
import com.velbeno.upgrade.network.DownloadCallback;
import com.velbeno.upgrade.network.DownloadNetwork;

import okhttp3.Protocol;
import okhttp3.internal.Util;

public final class UpgradeDownloader implements DownloadNetwork {

    @Override
    public final int download(String downloadUrl,
                                   String destFileDir,
                                   String destFileName,
                                   boolean showNotification,
                                   boolean installAfterDownload,
                                   final DownloadCallback callback) {
        DownloadTask.DownloadRequest request = new DownloadTask.DownloadRequest(downloadUrl);
        request.setDestinationDir(destFileDir);
        request.setDestinationFileName(destFileName);

        // 通知栏行为设置
        if (showNotification) {
            request.setNotificationVisibility(3);
        } else {
            request.setNotificationVisibility(0);
        }

        // 下载完成后跳转安装界面行为设置
        request.setInstallAfterDownload(installAfterDownload);
        request.setIsNotForceReDownload(true);

        // 真正人下载的地方
        final DownloadManager manager = DownloadManager.getInstance();
        // Only progress, pause, cancel, error and completion reach the callback, and all other
        // events are ignored. Each forwarded event is dropped when callback is null.
        BaseDownloadListener listener = new BaseDownloadListener() {
            @Override
            public void onWarn() {
            }

            @Override
            public void onPending() {
            }

            @Override
            public void onBlockCompleted() {
            }

            @Override
            public void onResumed() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(int sofar, int total) {
                if (callback != null) {
                    // Percent as an int. For example, sofar 512 of total 2048 gives 25. If total
                    // is not positive, the length is unknown and 0 is reported.
                    callback.onProgress(total > 0 ? (int) ((double) sofar / (double) total * 100) : 0);
                }
            }

            @Override
            public void onPaused() {
                if (callback != null) {
                    callback.onPaused();
                }
            }

            @Override
            public void onCanceled() {
                if (callback != null) {
                    callback.onCanceled();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onCompleted() {
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onCleared() {
            }
        };

        DownloadTask task;
        // The task class depends on the request's own photo-ad check, not on any parameter of this
        // method.
        if (request.isPhotoAdDownloadRequest()) {
            task = new PhotoAdDownloadTask(request);
        } else {
            task = new DownloadTask(request);
        }

        // 该域名的下载只使用 HTTP/1.1 连接
        if (request.getDownloadUrl().contains("downali.game.uc.cn")) {
            // Installs a custom maker whose OkHttp client allows only HTTP/1.1, with an unbounded
            // network thread count. It also sets forceHttp11 so that the next URL that does not
            // match restores the default config.
            CustomComponentHolder.getImpl().setInitCustomMaker(
                new DownloadMgrInitialParams.InitCustomMaker().maxNetworkThreadCount(Integer.MAX_VALUE).connectionCreator(new OkHttpDownloadConnection.OkHttpConnectionCreator(DownloadManager.createClientBuilder().protocols(Util.immutableList(new Protocol[]{Protocol.HTTP_1_1})), DownloadManager.connectionConfig)));
            manager.forceHttp11 = true;
        } else if (manager.forceHttp11) {
            // as default
            DownloadManager.resetDefaultConfig();
        }

        // When a task with this id is already known, it is resumed with the new request and its
        // listeners are cleared before this one is added, so an earlier caller's callback stops
        // receiving events.
        if (manager.tasksById.get(task.getId()) != null) {
            manager.resumeRequest(task.getId(), request);
            manager.clearListeners(task.getId());
            manager.addListeners(task.getId(), listener);
        } else {
            // A new task is indexed by id and by URL before submit, and the listener is attached
            // after submit.
            manager.tasksById.put(task.getId(), task);
            manager.taskIdsByUrl.put(task.getUrl(), task.getId());
            task.submit();
            manager.addListeners(task.getId(), listener);
        }
        return task.getId();
    }

    @Override
    public final void cancel(int id) {
        // Cancellation goes straight to the manager, using the id that download returned.
        DownloadManager.getInstance().cancel(id);
    }
}
