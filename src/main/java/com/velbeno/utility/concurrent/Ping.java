/*
 * Runs the system ping binary against a host and turns its output into an average round-trip time
 * in milliseconds, or -1 on failure. pingHost starts the process, posts a delayed DestroyTask as a
 * backstop and polls for exit with waitForExit. A ProcessHolder shared with the backstop carries a
 * volatile flag that tells it the wait is over. On exit code 0, parseRtt reads stdout; otherwise
 * the process is killed and its streams are closed. destroyProcess kills by the pid parsed from
 * the process's string form and falls back to Process.destroy.
 */
package com.velbeno.utility.concurrent;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.velbeno.utility.ThreadUtils;
import com.velbeno.utility.IoUtils;
import com.velbeno.utility.reflect.FieldSetter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Ping {
    private static volatile boolean hookApplied = false;

    private static long pingHost(String target, int count, long timeoutMs) {
        long startTimeStamp = SystemClock.elapsedRealtime();
        Runtime runtime = Runtime.getRuntime();

        try {
            StringBuilder logMessage = new StringBuilder();
            logMessage.append("Ping[");
            logMessage.append(target);
            logMessage.append("]");

            // -w takes whole seconds, so timeoutMs is integer-divided: 2500 becomes 2.
            Process process = runtime.exec(String.format(Locale.US, "/system/bin/ping -i 0.2 -c %d -w %d %s", count, timeoutMs / 1000, target));
            ProcessHolder holder = new Ping.ProcessHolder(process);
            // The backstop fires one second past the wait deadline and kills the process only if
            // the flag below is still false.
            long realTimeout = timeoutMs + 1000;
            ThreadUtils.postOnMainDelayed(new DestroyTask(holder, realTimeout), realTimeout);

            int exitCode = waitForExit(process, timeoutMs, TimeUnit.MILLISECONDS);
            // Set right after the wait so a backstop firing later does nothing, whether the
            // process exited or timed out.
            holder.destroyCancelled = true;
            // waitForExit also returns -1 when the deadline passes, so a timeout takes this path.
            if (exitCode != 0) {
                try {
                    destroyProcess(process);
                } catch (Throwable e) {
                }
                IoUtils.closeQuietly(process.getInputStream());
                IoUtils.closeQuietly(process.getErrorStream());
                return -1;
            }

            long rtt = parseRtt(process.getInputStream());
            logMessage = new StringBuilder();
            logMessage.append("Ping[");
            logMessage.append(target);
            logMessage.append("]: CmdRtt=");
            logMessage.append(rtt);
            logMessage.append("ms, Execute cost: [");
            logMessage.append(SystemClock.elapsedRealtime() - startTimeStamp);
            logMessage.append("ms]");

            try {
                destroyProcess(process);
            } catch (Throwable e) {
            }

            // A run with no parsed times gives 0 from parseRtt, which is reported here as -1.
            return rtt > 0 ? rtt : -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    // Wraps ProcessManager's process reference map in a synchronized map.
    private static synchronized void hookProcessReferences() {
        // The flag is set only when the body completes without throwing, so a failure is retried
        // on the next call; a null ProcessManager or a non-HashMap field still counts as done.
        if (!hookApplied) {
            try {
                Object processManager = FieldSetter.callStaticMethod("java.lang.ProcessManager", "getInstance");
                if (processManager != null) {
                    Object references = FieldSetter.getField(processManager, "processReferences");
                    if (references instanceof HashMap) {
                        Class<?> clazz = Class.forName("java.util.Collections$SynchronizedMap");
                        Constructor<?> constructor = clazz.getDeclaredConstructor(Map.class, Object.class);
                        constructor.setAccessible(true);
                        // Passing the map as both the map and the mutex of SynchronizedMap makes
                        // the map its own lock.
                        FieldSetter.setField(processManager, "processReferences", constructor.newInstance(references, references));
                    }
                }

                hookApplied = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    // Averages the " time=" values printed by ping.
    private static long parseRtt(InputStream stream) {
        BufferedReader outReader = null;
        float totalRtt = 0.0F;
        int count = 0;

        long result;
        try {
            outReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
            String line;
            while ((line = outReader.readLine()) != null) {
                // A line ending in time=12.3 ms gives 12.3; lines of 10.0 and 15.0 average to
                // 12.5, which is truncated to 12.
                int index = line.indexOf(" time=");
                if (index != -1) {
                    String msString = line.substring(index + 6);
                    // A time= line without " ms" makes substring throw, and the catch then yields
                    // -1.
                    String rttString = msString.substring(0, msString.indexOf(" ms"));
                    ++count;
                    totalRtt += Float.parseFloat(rttString);
                }
            }

            // With no matching lines this is 0f/0, which is NaN, and casting NaN to long gives 0.
            result = (long)(totalRtt / count);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            result = -1L;
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(outReader);
        }

        return result;
    }

    private static int waitForExit(Process process, long timeout, TimeUnit unit) throws InterruptedException {
        long startTimeNanos = System.nanoTime();
        long waitTimeNanos = unit.toNanos(timeout);

        while(true) {
            int exitValue = -1;

            try {
                exitValue = process.exitValue();
                return exitValue;
            } catch (IllegalThreadStateException e) {
                if (waitTimeNanos > 0L) {
                    // Sleeps the remaining time plus 1 ms, capped at 100 ms: a 250 ms timeout
                    // polls at about 0, 100 and 200 ms, then sleeps about 51 ms.
                    Thread.sleep(Math.min(TimeUnit.NANOSECONDS.toMillis(waitTimeNanos) + 1L, 100L));
                }

                waitTimeNanos = unit.toNanos(timeout) - (System.nanoTime() - startTimeNanos);
                if (waitTimeNanos > 0L) {
                    continue;
                }

                // The deadline has passed without an exit, so -1 signals a timeout.
                return exitValue;
            }
        }
    }

    public static void destroyProcess(Process process) {
        int processId = getProcessId(process);
        // A pid of 0 means parsing failed, so only destroy() is tried.
        if (processId != 0) {
            try {
                // Returns at once on success; destroy() runs only when there is no pid or
                // killProcess throws.
                android.os.Process.killProcess(processId);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            process.destroy();
        } catch (Exception e) {
        }
    }

    // Reads the pid out of Process.toString(); 0 if it cannot be parsed.
    private static int getProcessId(Process process) {
        String text = process.toString();
        int pid = 0;

        try {
            // For text like Process[pid=1234], the part between the first = and the first ] is
            // 1234; any parse failure leaves 0.
            pid = Integer.parseInt(text.substring(text.indexOf("=") + 1, text.indexOf("]")));
        } catch (Exception e) {
        }

        return pid;
    }

    static final class ProcessHolder {
        final Process process;

        /**
         * Written by the pinging thread and read by the delayed task on another thread, hence
         * volatile.
         */
        volatile boolean destroyCancelled;

        public ProcessHolder(Process process) {
            this.process = process;
        }

        private void scheduleDestroy(long delayTime) {
            ThreadUtils.postOnMainDelayed(new DestroyTask(this, delayTime), delayTime);
        }

        private void postDestroy(long delayTime) {
            new StringBuilder("run destroyDelay: ").append(delayTime).append(destroyCancelled);
            if (!destroyCancelled) {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new ProcessDestroyer(this));
            }
        }

        private void destroyNow() {
            try {
                destroyProcess(process);
            } catch (Throwable ignored) {

            }
        }

        private void cancelDestroy() {
            destroyCancelled = true;
        }
    }
}
