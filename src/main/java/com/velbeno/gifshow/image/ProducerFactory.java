package com.velbeno.gifshow.image;

import com.facebook.common.internal.Supplier;
import com.kwai.sdk.libkpg.init.KpgInitializer;
import com.velbeno.utility.function.ValueProvider;

/**
 * Pieces ImageInitModule hands to the KPG decoder and to the image pipeline.
 */
public final class ProducerFactory {
  private ProducerFactory() {
  }

  /** Set as KpgInitializer.listener; the decoder reports nothing the app acts on. */
  public static final class KpgDecoderListener implements KpgInitializer.Listener {
  }

  /** Prefetching is on while the supplied size is above 0. */
  public static final class PrefetchEnabledSupplier implements Supplier<Boolean> {
    private final ValueProvider<Integer> sizeSupplier;

    public PrefetchEnabledSupplier(ValueProvider<Integer> sizeSupplier) {
      this.sizeSupplier = sizeSupplier;
    }

    @Override
    public Boolean get() {
      return sizeSupplier.get() > 0;
    }
  }
}
