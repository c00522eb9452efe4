/*
 * Builds the logging component on a background executor and routes every operation through that
 * same executor, so work on the session happens on that executor's thread after initialization.
 * The constructor posts the Dagger setup, and updateConfig and later tasks are queued behind it.
 * post and submit wrap tasks with the config's reporter. awaitResult blocks the caller for a
 * bounded time, turning any failure into a reported error and a null result.
 */
package com.kuaishou.android.vader;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.concurrent.ReportingCallable;
import com.kuaishou.android.vader.concurrent.ReportingRunnable;
import com.kuaishou.android.vader.concurrent.ThreadExecutors;
import com.kuaishou.android.vader.inject.ContextModule;
import com.kuaishou.android.vader.inject.DaggerLogComponent;
import com.kuaishou.android.vader.inject.LogComponent;
import com.kuaishou.android.vader.inject.LogModule;
import com.kuaishou.android.vader.settings.LogConfig;
import com.kuaishou.android.vader.manager.LogManager;
import com.kuaishou.android.vader.stat.VaderStat;

import dagger.internal.Preconditions;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * This class provides a facade to operate the submission of logs.
 * <p> All work runs on a single-thread executor; errors are reported to the logger of the given
 * {@link LogConfig}.
 */
public final class Vader {
  public static final boolean DEBUG = true;

  /**
   * Set only by the initialization task, so it is null until that task has run; read it from tasks
   * on the executor.
   */
  LogManager session;
  LogComponent component;
  private final LogConfig environment;
  /**
   * 运行在单线程的执行器,执行的流程能保证顺序执行下去,但是可以用来处理频繁的消息处理.
   */
  private final ExecutorService executor;

  public Vader(Context context, LogConfig config, String configJson) {
    environment = config;
    executor = ThreadExecutors.createSingleThreadExecutor("vader");
    // creates a D²I container as soon as possible 在构造器中创建一个D²I的容器
    post(new Runnable() {
      @Override
      public void run() {
        DaggerLogComponent.Builder builder = new DaggerLogComponent.Builder((byte) 0);
        builder.module = Preconditions.checkNotNull(new ContextModule(context));
        builder.logModule = Preconditions.checkNotNull(new LogModule(config, configJson));
        Preconditions.checkBuilderRequirement(builder.module, ContextModule.class);
        Preconditions.checkBuilderRequirement(builder.logModule, LogModule.class);
        // Both modules were checked non-null above, so the component always receives a
        // ContextModule and a LogModule.
        component = new DaggerLogComponent(builder.module, builder.logModule, (byte) 0);
        //通过component获取Logger实例，完成初始化
        session = component.getLogger();
      }
    });
  }

  private static LogManager setSession(Vader vader, LogManager session) {
    vader.session = session;
    return session;
  }

  private static LogComponent getComponent(Vader vader) {
    return vader.component;
  }

  private static LogComponent setComponent(Vader vader, LogComponent component) {
    vader.component = component;
    return component;
  }

  @Nullable
  private static <V> V awaitFuture(Vader vader, Future<V> future, int timeoutMs) {
    return vader.awaitResult(future, timeoutMs);
  }

  private LogConfig getEnvironment() {
    return environment;
  }

  private void sendLog(MessageNano log, Channel channel, String uploadPath) {
    post(new SendLogTask(this, log, channel, uploadPath));
  }

  private boolean sendAndWait(MessageNano log, Channel channel, String uploadPath) {
    Future<Boolean> future = submit(new SendAndWaitTask(this, log, channel, uploadPath));
    Boolean result = awaitResult(future, 5000);
    return result != null && result;
  }

  /**
   * 以零延迟重新调度各通道的任务
   */
  private void cancelExpiredTasks() {
    post(new CancelExpiredTasks(this));
  }

  public final void updateConfig(final String configJson) {
    post(new Runnable() {
      @Override
      public void run() {
        // Runs on the executor, so it sees the session created by the constructor's task. JSON
        // that fails to parse yields a resolver with a default config rather than keeping the old
        // rules.
        LogManager manager = Vader.this.session;
        manager.controlPolicy = new RuleBasedResolver(configJson, manager.reporter);
      }
    });
  }

  private Future<VaderStat> collectStat() {
    return submit(new Callable<VaderStat>() {
      @Override
      public VaderStat call() throws Exception {
        // Reads manager state on the executor thread, so the stat agrees with the logs handled
        // before it.
        return Vader.this.session.buildStat();
      }
    });
  }

  // SINGLE THREAD EXECUTION SUPPORTS
  public final void post(Runnable task) {
    // execute returns nothing, so use submit when the caller needs a result.
    executor.execute(new ReportingRunnable(
            environment.reporter(), task));
  }

  public final <V> Future<V> submit(Callable<V> call) {
    return executor.submit(new ReportingCallable<>(
            environment.reporter(), call));
  }

  @Nullable
  public final <V> V awaitResult(Future<V> future, int timeoutMs) {
    // get with a timeout does not cancel the task, which still runs after a timeout. With
    // timeoutMs of 5000, the caller waits at most about five seconds.
    try {
      return future.get(timeoutMs, TimeUnit.MILLISECONDS);
    } catch (Exception ex) {
      // Timeouts, interruptions and task failures all land here and become null, so a null return
      // cannot be told apart from a task that returned null.
      environment.reporter().reportError(ex);
    }
    return null;
  }
}
