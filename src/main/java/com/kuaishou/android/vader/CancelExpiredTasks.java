/*
 * Walks every log channel of the session and, under that channel's lock, makes its pending flush
 * run now by rescheduling it at zero delay.
 */
package com.kuaishou.android.vader;

import com.kuaishou.android.vader.channel.LogChannel;

import java.util.concurrent.TimeUnit;

/**
 * 取消各通道尚未执行的定时任务，并以零延迟重新调度
 */
public final class CancelExpiredTasks implements Runnable {
    final Vader vader;

    public CancelExpiredTasks(Vader vader) {
        this.vader = vader;
    }

    /**
     * 已完成的任务直接重新调度；未完成的任务若能取消且仍未到期，则以零延迟重新调度
     */
    @Override
    public final void run() {
        for (LogChannel channel : vader.session.channels.values()) {
            synchronized (channel.lock) {
                // A finished future is rescheduled at once. A pending one is replaced only if it
                // is still delayed and cancel(false), which never interrupts, succeeds.
                if (channel.scheduledFuture.isDone()) {
                    channel.scheduleFlush(0L);
                } else if (channel.scheduledFuture.getDelay(TimeUnit.MILLISECONDS) > 0L
                        && channel.scheduledFuture.cancel(false)) {
                    channel.scheduleFlush(0L);
                }
            }
        }
    }

}
