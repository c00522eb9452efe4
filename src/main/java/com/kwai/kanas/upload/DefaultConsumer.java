package com.kwai.kanas.upload;

import io.reactivex.functions.Consumer;

/**
 * Drops an error of a best-effort task (the debug host probe).
 */
public final class DefaultConsumer implements Consumer<Throwable> {
  public static final DefaultConsumer INSTANCE = new DefaultConsumer();

  private DefaultConsumer() {
  }

  @Override
  public void accept(Throwable throwable) {
  }
}
