/*
 * An image-pipeline producer that turns a local video file into a still bitmap. Each request
 * becomes a StatefulProducerRunnable on the given executor. The runnable reports its events to the
 * request's listener under PRODUCER_NAME and delivers its result to the consumer. A cancellation
 * callback on the producer context cancels the runnable.
 */
package com.kuaishou.android.solar.image;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.Producer;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.producers.StatefulProducerRunnable;

import java.util.concurrent.Executor;

/**
 * The input of the local video sequence's bitmap cache (ImageInitModule): the first frame of the
 * local video file, read with MediaMetadataRetriever on the given executor.
 */
public final class ImageDecoderFactory implements Producer<CloseableReference<CloseableImage>> {
  /**
   * The name under which the request's listener sees this producer's events.
   */
  private static final String PRODUCER_NAME = "VideoFrameProducer";
  private final Executor executor;

  public ImageDecoderFactory(Executor executor) {
    this.executor = executor;
  }

  @Override
  public void produceResults(Consumer<CloseableReference<CloseableImage>> consumer,
      final ProducerContext producerContext) {
    final StatefulProducerRunnable<CloseableReference<CloseableImage>> runnable =
        new StatefulProducerRunnable<CloseableReference<CloseableImage>>(
            consumer, producerContext.getListener(), PRODUCER_NAME, producerContext.getId()) {
          @Override
          protected CloseableReference<CloseableImage> getResult() throws Exception {
            // Released in the finally block whether decoding returns or throws; an exception
            // thrown here is left to the runnable to report as a failure.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
              // The request's source must be a file, as only its path is read.
              retriever.setDataSource(producerContext.getImageRequest().getSourceFile().getPath());
              Bitmap frame = retriever.getFrameAtTime();
              // No frame yields a null result, not a failure; a frame is wrapped at full quality
              // and rotation 0.
              return frame == null ? null : CloseableReference.<CloseableImage>of(new CloseableStaticBitmap(
                  frame, SimpleBitmapReleaser.getInstance(), ImmutableQualityInfo.FULL_QUALITY, 0));
            } finally {
              retriever.release();
            }
          }

          @Override
          protected void disposeResult(CloseableReference<CloseableImage> result) {
            // Closes the runnable's own reference when it is done with the result; closeSafely
            // also accepts the null of the no-frame case.
            CloseableReference.closeSafely(result);
          }
        };
    producerContext.addCallbacks(new BaseProducerContextCallbacks() {
      @Override
      public void onCancellationRequested() {
        // Cancel takes effect only if the runnable has not started; a decode already running
        // finishes.
        runnable.cancel();
      }
    });
    // Decoding runs on the executor, never on the thread that asked for the image.
    executor.execute(runnable);
  }
}
