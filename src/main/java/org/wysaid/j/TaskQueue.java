/*
 * Collects Runnables from any thread in a lock-free concurrent queue and runs them in FIFO order
 * when runPending is called. Any number of threads may post, but draining happens only on the
 * thread that calls runPending. Tasks posted while a drain is running can run in the same pass,
 * because polling continues until the queue is seen empty. Two private helpers provide a drain
 * that reports whether anything ran and a variant that runs only the newest task.
 */
package org.wysaid.j;

import java.util.concurrent.ConcurrentLinkedQueue;

/*
 simple thread safe queue
 */

public final class TaskQueue {
    ConcurrentLinkedQueue<Runnable> queue = null;

    public TaskQueue() {
        queue = new ConcurrentLinkedQueue<Runnable>();
    }

    public final void post(Runnable task) {
        queue.offer(task);
    }

    /**
     * The same drain as runPending, returning true if at least one task ran before the queue
     * emptied or a task threw.
     */
    private boolean runAllPending() {
        boolean ret = false;
        try {
            while (true) {
                Runnable task = queue.poll();
                if (task == null) {
                    break;
                } else {
                    task.run();
                    ret = true;
                }
            }
        } catch (Throwable e) {
            new StringBuilder("SimpleQueueHelper:").append(
                    e.getMessage());
        }
        return ret;
    }

    private boolean isEmpty() {
        return queue.isEmpty();
    }

    /**
     * A throwing task ends the drain: its message is printed to stderr, and the tasks still queued
     * stay for the next call.
     */
    public final void runPending() {
        try {
            while (true) {
                Runnable task = queue.poll();
                if (task == null) {
                    break;
                } else {
                    task.run();
                }
            }
        } catch (Throwable e) {
            System.err.println(new StringBuilder("SimpleQueueHelper:").append(
                    e.getMessage()));
        }
    }

    /**
     * Discards every queued task except the last one polled and runs only that one; for example,
     * with A, B and C queued, only C runs.
     */
    private void runLatest() {
        try {
            Runnable task = null;
            while (queue.size() > 0) {
                task = queue.poll();
            }

            if (task != null) {
                task.run();
            }
        } catch (Throwable e) {
            new StringBuilder("SimpleQueueHelper:").append(
                    e.getMessage());
        }
    }
}
