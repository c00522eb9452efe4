/*
 * Handle for an asynchronous packet send built on FutureTask: start() runs the subclass's
 * doSendWork(), and the caller later blocks in getResult() for the reply. The wrapped callable
 * only throws, so a result has to be set by means other than run(). getResult refuses to block on
 * the main thread and cancels the task once the wait ends.
 */
package com.kwai.chat.kwailink.client;

import android.os.Looper;

import com.kwai.chat.kwailink.base.KwaiLinkGlobal;
import com.kwai.chat.kwailink.data.PacketData;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 发送消息任务的异步句柄
 */
public abstract class PacketDataSendTask extends FutureTask<PacketData> {

    public PacketDataSendTask() {
        // If run() were called, the task would finish with this IllegalStateException, which get()
        // raises as an ExecutionException.
        super(new Callable<PacketData>() {
            @Override
            public PacketData call() throws Exception {
                throw new IllegalStateException("this should never be called");
            }
        });
    }

    public final PacketDataSendTask start() {
        doSendWork();
        return this;
    }

    private void ensureNotOnMainThread() {
        Looper looper = Looper.myLooper();
        if (looper != null && looper == KwaiLinkGlobal.getContext().getMainLooper()) {
            throw new IllegalStateException("calling this from your main thread can lead to deadlock");
        }
    }

    private PacketData internalGetResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            CancellationException, TimeoutException {
        // A finished task returns at once even on the main thread; only a wait that could block is
        // refused there.
        if (!isDone()) {
            ensureNotOnMainThread();
        }
        return getTaskResult(timeout, unit);
    }

    private PacketData getTaskResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            CancellationException, TimeoutException {
        try {
            // A timeout of zero or less waits with no limit.
            if (timeout <= 0) {
                return get();
            } else {
                return get(timeout, unit);
            }
        } catch (CancellationException e) {
            throw e;
        } catch (TimeoutException e) {
            throw e;
        } catch (InterruptedException e) {
            throw e;
        } catch (ExecutionException e) {
            throw e;
        } finally {
            // On a timeout this cancels the unfinished task, so any later get() throws
            // CancellationException; after a normal result it has no effect.
            cancel(true);
        }
    }

    public abstract void doSendWork();

    public PacketData getResult(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
            CancellationException, TimeoutException {
        return internalGetResult(timeout, unit);
    }
}
