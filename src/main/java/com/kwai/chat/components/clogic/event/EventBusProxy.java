/*
 * Wraps the default greenrobot EventBus in static helpers that tolerate nulls. The init overloads
 * build a bus with the given subscriber index and install it as the default. The first overload
 * also sets an executor and the fkm flag, then registers a handler that logs subscriber
 * exceptions. installDefaultEventBus throws EventBusException when a default already exists; here
 * that exception is caught and logged, so init should run before anything calls
 * EventBus.getDefault(). Every other helper acts on EventBus.getDefault(), some by reading bus
 * fields directly and some by writing them through reflection.
 */
package com.kwai.chat.components.clogic.event;

import com.kwai.chat.components.mylogger.MyLog;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * EventBus方法封装
 */
public class EventBusProxy {
    /**
     * Subscriber priority presets; in EventBus, subscribers with a higher priority on the same
     * thread mode receive an event first.
     */
    public static final int PRIORITY_MAX = Integer.MAX_VALUE;
    public static final int PRIORITY_HIGH = 100;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_LOW = -100;
    public static final int PRIORITY_MIN = Integer.MIN_VALUE;

    /**
     * Only this overload registers MyEventBusExceptionHandler, and it does so after installing so
     * that the handler lands on the new default bus. If installing throws, registration is skipped
     * and only a warning is logged.
     */
    public static void init(SubscriberInfoIndex eventBusBuilder, ExecutorService executorService, boolean sEventBusRegisterOptimize) {
        try {
            EventBusBuilder builder = EventBus.builder().addIndex(eventBusBuilder);
            builder.fkm = sEventBusRegisterOptimize;
            builder.executorService = executorService;
            builder.installDefaultEventBus();
            register(new MyEventBusExceptionHandler());
        } catch (EventBusException e) {
            MyLog.w(e.getMessage());
        }
    }

    /**
     * Installs with the index alone and registers no exception handler, so subscriber exceptions
     * are not logged by this class.
     */
    public static void init(SubscriberInfoIndex eventBusBuilder) {
        try {
            EventBus.builder().addIndex(eventBusBuilder).installDefaultEventBus();
        } catch (EventBusException e) {
            MyLog.w(e.getMessage());
        }
    }

    public static void register(Object subscriber) {
        if (subscriber != null) {
            // The isRegistered check avoids the EventBusException that EventBus raises when the
            // same subscriber is registered twice.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        }
    }

    public static void unregister(Object subscriber) {
        if (subscriber != null) {
            // Only a registered subscriber is unregistered, so repeated calls do nothing.
            if (EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    public static void post(Object event) {
        if (event != null) {
            EventBus.getDefault().post(event);
        }
    }

    public static void postSticky(Object event) {
        if (event != null) {
            // Writes into the bus's stickyEvents map under the lock EventBus uses for it. The map
            // is keyed by exact class, so a later sticky event of the same class replaces this
            // one.
            EventBus eventBus = EventBus.getDefault();
            // 先按事件类型保存为粘性事件，再投递
            synchronized (eventBus.stickyEvents) {
                eventBus.stickyEvents.put(event.getClass(), event);
            }
            eventBus.post(event);
        }
    }

    public static void removeSticky(Object event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Returns null when no sticky event of exactly this class is stored.
     */
    public static <T> T getStickyEvent(Class<T> cls) {
        return EventBus.getDefault().getStickyEvent(cls);
    }

    /**
     * Cancellation succeeds only inside a subscriber running on the posting thread, for the very
     * instance (==) being handled, and only when that subscriber's thread mode is POSTING. Setting
     * canceled stops delivery to the remaining subscribers.
     */
    public static void cancelEvent(Object event) {
        EventBus.PostingThreadState cb = EventBus.getDefault().currentPostingThreadState.get();
        if (!cb.isPosting) {
            throw new EventBusException(
                    "This method may only be called from inside event handling methods on the posting thread");
        } else if (event == null) {
            throw new EventBusException("Event may not be null");
        } else if (cb.event != event) {
            throw new EventBusException("Only the currently handled event may be aborted");
        } else if (cb.subscription.subscriberMethod.threadMode != ThreadMode.POSTING) {
            throw new EventBusException(" event handlers may only abort the incoming event");
        } else {
            cb.canceled = true;
        }
    }

    /**
     * 重新设置defaultInstance
     */
    @Deprecated
    public static void setDefaultEventBus(EventBus eventBus) {
        // Replaces the static defaultInstance by reflection so that getDefault returns the given
        // bus. Any reflection failure is ignored and the previous instance stays.
        try {
            Class<?> classType = Class.forName("org.greenrobot.eventbus.EventBus");
            Field defaultInstance = classType.getDeclaredField("defaultInstance");
            if (defaultInstance != null) {
                defaultInstance.setAccessible(true);
                defaultInstance.set(null, eventBus);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 用于EventBus中设置线程池
     */
    public static void setExecutorService(ExecutorService executorService) {
        try {
            // Overwrites executorService on the current default bus in place; EventBus runs
            // background and async deliveries on that executor. Failures are ignored.
            Field defaultInstance = EventBus.getDefault().getClass().getDeclaredField("executorService");
            if (defaultInstance != null) {
                defaultInstance.setAccessible(true);
                defaultInstance.set(EventBus.getDefault(), executorService);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs the message of a throwable that another subscriber threw, prefixed with EBEH.
     */
    static class MyEventBusExceptionHandler {
        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            String msg = "EBEH " + event.throwable.getMessage();
            MyLog.e(msg);
        }
    }
}
