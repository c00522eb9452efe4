/*
 * Configures image loading at application creation. It builds an ImageConfig, initializes the Kpg
 * decoder library with Qy265 on, then initializes Fresco with an OkHttp fetcher, a 10 MiB main
 * disk cache, path-based cache keys and a Kpg decoding capability. The Kpg step and the Fresco
 * step each sit in their own try, so a failure in either is posted to Bugly and the next step
 * still runs. Afterwards it uses reflection on Fresco's pipeline to swap the producer that feeds
 * the bitmap memory cache of the local video sequence, and it replaces the HEIF header suffix
 * table.
 */
package com.kuaishou.android.solar.init.module;

import android.app.Application;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Preconditions;
import com.facebook.imageformat.DefaultImageFormatChecker;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheGetProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheKeyMultiplexProducer;
import com.facebook.imagepipeline.producers.BitmapMemoryCacheProducer;
import com.facebook.imagepipeline.producers.LocalVideoThumbnailProducer;
import com.facebook.imagepipeline.producers.ThreadHandoffProducer;
import com.kuaishou.android.solar.image.ImageDecoderFactory;
import com.kwai.app.lifecycle.AppModule;
import com.kwai.sdk.libkpg.KpgBitmapDecoder;
import com.kwai.sdk.libkpg.KpgImageDecoder;
import com.kwai.sdk.libkpg.KpgImageFormats;
import com.kwai.sdk.libkpg.KpgUtil;
import com.kwai.sdk.libkpg.init.KpgInitializer;
import app.log.Logger;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.image.DecodeTimingListener;
import com.velbeno.gifshow.image.ImageConfig;
import com.velbeno.gifshow.image.ProducerFactory;
import com.velbeno.gifshow.image.common.CacheKeyOptions;
import com.velbeno.gifshow.image.tools.BitmapPoolParamsSupplier;
import com.velbeno.gifshow.image.tools.CacheKeyFactory;
import com.velbeno.utility.Log;
import com.velbeno.utility.reflect.FieldSetter;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public final class ImageInitModule extends AppModule {

  @Override
  public final void onApplicationCreate(Application app) {
    final ImageConfig config = new ImageConfig();
    // Resets go to a shared callback that does nothing.
    config.resetListener = NoOpCallback.INSTANCE;
    config.mode = 2;
    // The supplier always yields 0; it is handed to the prefetch-enabled supplier below.
    config.sizeSupplier = () -> 0;
    config.cacheKeyOptions = CacheKeyOptions.PATH;

    // The factory builds an ImageDecoderFactory from an executor and is used later for the
    // reflective producer swap.
    config.producerFactory = ImageDecoderFactory::new;

    // A HashSet, so a listener that is also among config.cacheKeys is kept only once.
    Set<RequestListener> requestListeners = new HashSet<>();
    requestListeners.add(new DecodeTimingListener());
    requestListeners.addAll(config.cacheKeys);

    try {
      // The listener is assigned between the two init calls, so only the second call, made with
      // the application context, runs with it set.
      KpgInitializer.init(app);
      KpgInitializer.listener = new ProducerFactory.KpgDecoderListener();
      KpgInitializer.init(app.getApplicationContext());

      // mode is fixed at 2 above, so this always enables Qy265. Any other value disables
      // it.
      switch (config.mode) {
        case 2:
          KpgUtil.enableQy265(true, app);
          break;
        default:
          KpgUtil.enableQy265(false, app);
          break;
      }

      Logger.log("[decodeProfile] after initKpgDecoder,  PreferenceUtil.getKpgDecoderType():%d, isQy265ActuallyEnabled:%b",
          config.mode, KpgUtil.isQy265ActuallyEnabled());
    } catch (Throwable e) {
      Log.getStackTraceString(e);
      // The exception is posted to Bugly and swallowed, so Fresco setup below still runs without
      // the Kpg decoder.
      Bugly.postCatchedException(e);
    }

    try {
      // The same pool factory goes to the pipeline and to KpgBitmapDecoder, so Kpg bitmaps come
      // from the pipeline's pools.
      PoolFactory poolFactory = new PoolFactory(PoolConfig.newBuilder().build());

      ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(app);
      // No cookie provider or DNS resolver is set above, so the fetcher gets a plain client.
      builder.setNetworkFetcher(new OkHttpNetworkFetcher(new OkHttpClient()));
      builder.setRequestListeners(requestListeners);
      // Cache keys follow config.cacheKeyOptions, set to PATH above.
      builder.setCacheKeyFactory(new CacheKeyFactory(config.cacheKeyOptions));
      DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(app);
      // 10 * 1024 * 1024 = 10485760 bytes for the main disk cache.
      diskCacheBuilder.setMaxCacheSize(10 * 1024 * 1024L);
      builder.setMainDiskCacheConfig(diskCacheBuilder.build());
      builder.setBitmapMemoryCacheParamsSupplier(Preconditions.checkNotNull(new BitmapPoolParamsSupplier(app)));
      // Prefetch enabling depends on config.sizeSupplier, which returns 0.
      builder.setIsPrefetchEnabledSupplier(new ProducerFactory.PrefetchEnabledSupplier(config.sizeSupplier));
      builder.setPoolFactory(poolFactory);

      ImageDecoderConfig.Builder imageDecoderConfigBuilder = new ImageDecoderConfig.Builder();
      ImageFormat FORMAT = KpgImageFormats.FORMAT;
      KpgImageDecoder DECODER = new KpgImageDecoder();
      KpgBitmapDecoder IMAGE_DECODER = new KpgBitmapDecoder(poolFactory);
      // DECODER checks for KpgImageFormats.FORMAT, and IMAGE_DECODER decodes it.
      imageDecoderConfigBuilder.addDecodingCapability(FORMAT, DECODER, IMAGE_DECODER);
      builder.setImageDecoderConfig(imageDecoderConfigBuilder.build());
      // Lets Fresco downsample large images at decode time rather than only resizing them
      // afterwards.
      builder.setDownsampleEnabled(true);

      // Must finish before the reflective block below, which reads the pipeline created here.
      Fresco.initialize(app, builder.build());
    } catch (Throwable e) {
      Log.getStackTraceString(e);
      Bugly.postCatchedException(e);
    }

    // Replace the input of the bitmap memory cache in the local video sequence with the app's own producer.
    ProducerSequenceFactory sequenceFactory = (ProducerSequenceFactory) FieldSetter.getField(Fresco.getImagePipeline(), "mProducerSequenceFactory");
    // The chain is walked outer to inner: memory-cache get, thread handoff, key multiplex, memory
    // cache, then local video thumbnail.
    BitmapMemoryCacheGetProducer getProducer = (BitmapMemoryCacheGetProducer) FieldSetter.callMethod(sequenceFactory, "getLocalVideoFileFetchSequence");
    ThreadHandoffProducer handoffProducer = (ThreadHandoffProducer) FieldSetter.getField(getProducer, "mInputProducer");
    BitmapMemoryCacheKeyMultiplexProducer multiplexProducer = (BitmapMemoryCacheKeyMultiplexProducer) FieldSetter.getField(handoffProducer, "mInputProducer");
    BitmapMemoryCacheProducer producer = (BitmapMemoryCacheProducer) FieldSetter.getField(multiplexProducer, "mInputProducer");
    LocalVideoThumbnailProducer thumbnailProducer = (LocalVideoThumbnailProducer) FieldSetter.getField(producer, "mInputProducer");
    // The thumbnail producer's executor is reused, so the replacement runs on the same executor as
    // the producer it bypasses.
    Executor executor = (Executor) FieldSetter.getField(thumbnailProducer, "mExecutor");
    // The memory cache producer now takes its input from the ImageDecoderFactory, and the
    // thumbnail producer drops out of this sequence.
    FieldSetter.setField(producer, "mInputProducer", config.producerFactory.createProducer(executor));

    // The static list that DefaultImageFormatChecker reads is replaced by these six values.
    FieldSetter.setStaticField(DefaultImageFormatChecker.class, "HEIF_HEADER_SUFFIXES",
        new String[]{"heic", "heix", "hevc", "hevx", "mif1", "msf1"});
  }
}
