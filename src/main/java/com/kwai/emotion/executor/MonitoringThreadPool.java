/*
 * A thread pool that times each task and reports slow ones. Before a task runs, beforeExecute
 * builds a text tag for it by using reflection to walk the Runnable, Callable and RxJava objects
 * held in its fields. It stores that tag, the worker's name and the cost of building the tag in a
 * per-thread TaskRecord, which afterExecute on the same worker reads back. When the task ran 10
 * seconds or more, or the tag took 200 ms or more to build, a report is posted to
 * EmotionExecutor's monitorExecutor instead of running on the worker.
 */
package com.kwai.emotion.executor;

import android.support.annotation.WorkerThread;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 监控追踪线程池
 *
 */
public final class MonitoringThreadPool extends ThreadPoolExecutor {

    public MonitoringThreadPool(int corePoolSize, int maximumPoolSize,
                                long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    private MonitoringThreadPool(int corePoolSize, int maximumPoolSize,
                                 long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue,
                                 ThreadFactory threadFactory,
                                 RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
    }

    /**
     * Holds the record for the task now running on each worker. beforeExecute overwrites it for
     * every task, and afterExecute on the same thread reads it.
     */
    private ThreadLocal<TaskRecord> taskInfo = new ThreadLocal<>();

    @WorkerThread
    private static String describeTask(Object self) {
        StringBuilder tag = new StringBuilder();
        List<String> classNameList = new ArrayList<>();
        final Set<Integer> visit = new HashSet<>();
        // Breadth-first queue: the task itself first, then each task-like object found in fields.
        final Queue<Object> queue = new LinkedBlockingQueue<>();
        queue.offer(self);
        while (!queue.isEmpty()) {
            Object fieldObj = queue.poll();
            // Visited objects are tracked by hashCode so that cycles between objects that
            // reference each other do not loop forever.
            visit.add(fieldObj.hashCode());
            String className = fieldObj.getClass().getName();
            // Collection and RxJava classes are walked through but left out of the tag.
            if (!className.startsWith("java.util") && !className.startsWith("io.reactivex")) {
                classNameList.add(className);
            }
            List<Field> fields = findCapturedFields(fieldObj.getClass(), fieldObj);
            for (Field field : fields) {
                // Static fields are skipped, so only per-instance captures are followed.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object fieldValue = field.get(fieldObj);
                    if (fieldValue == null || visit.contains(fieldValue.hashCode())) {
                        continue;
                    }
                    visit.add(fieldValue.hashCode());
                    queue.offer(fieldValue);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!classNameList.isEmpty()) {
            // 从末尾开始拼接类名，长度达到 100 即停止
            for (int pos = classNameList.size() - 1; pos >= 0; --pos) {
                // Names are appended in reverse discovery order, each followed by a space, so the
                // deepest captures come first; [Outer, Inner] gives "Inner Outer ". The check runs
                // after appending, so the tag can pass 100 characters by one name.
                tag.append(classNameList.get(pos)).append(' ');
                if (tag.length() >= 100) {
                    break;
                }
            }
            return tag.toString();
        } else {
            // Returned when every visited class was filtered out.
            return "Unknown";
        }
    }

    @WorkerThread
    private static List<Field> findCapturedFields(Class<?> clazz, Object instance) {
        List<Field> fields = new ArrayList<>();
        while (clazz != null) {
            // getDeclaredFields covers only one class level, so the loop climbs through each
            // superclass to reach inherited fields. Statics are kept here and dropped by the
            // caller.
            for (Field field : clazz.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    Object fieldValue = field.get(instance);
                    // Only fields whose current value is one of these task or RxJava types are
                    // followed; null values fail every instanceof check.
                    if (fieldValue instanceof Runnable
                            || fieldValue instanceof Callable
                            || fieldValue instanceof Observer
                            || fieldValue instanceof Observable
                            || fieldValue instanceof Consumer
                            || fieldValue instanceof io.reactivex.functions.Action) {
                        fields.add(field);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            clazz = clazz.getSuperclass();
        }
        return fields;
    }

    @Override
    protected final void beforeExecute(Thread t, Runnable runnable) {
        final long startTime = System.currentTimeMillis();
        String source = describeTask(runnable);

        // elapsedMillis is the cost of describeTask, not of the task. TaskRecord stamps its own
        // start time after this, so the task's run time excludes the tagging work.
        taskInfo.set(new TaskRecord(source, t.getName(), System.currentTimeMillis() - startTime));

        super.beforeExecute(t, runnable);
    }

    @Override
    protected final void afterExecute(Runnable runnable, Throwable throwable) {
        super.afterExecute(runnable, throwable);

        // Depends on beforeExecute having stored a record on this same thread for this task.
        final TaskRecord record = taskInfo.get();
        final long elapsedTime = System.currentTimeMillis() - record.startTime;

        // 10s decide timeout
        if (elapsedTime >= 10 * 1000 || record.elapsedMillis >= 200) {
            // Values are copied into finals, and the two times are cast to int, so the Runnable
            // posted to monitorExecutor can use them after this method returns.
            final EmotionExecutor executor = EmotionExecutor.Holder.INSTANCE;
            final String source = record.source;
            final String threadName = record.threadName;
            final int describeCost = (int) record.elapsedMillis;
            final int costTime = (int) elapsedTime;
            executor.monitorExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    executor.monitor(source, threadName, describeCost, costTime);
                }
            });
        }
    }
}
