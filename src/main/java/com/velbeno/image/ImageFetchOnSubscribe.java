/*
 * Turns one Fresco decode request into an RxJava Observable. Each subscription starts a new
 * fetchDecodedImage call, and the data source reports back on AsyncTask's thread pool. Disposing
 * the subscription closes the data source through the cancellable, which is set before
 * subscribing. A finished result is emitted at most once and then followed by completion, while a
 * failure becomes an error instead.
 */
package com.velbeno.image;

import android.os.AsyncTask;

import com.facebook.imagepipeline.request.ImageRequest;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

final class ImageFetchOnSubscribe implements ObservableOnSubscribe<CloseableReference<CloseableImage>> {

  private final ImageRequest request;

  ImageFetchOnSubscribe(ImageRequest request) {
    this.request = request;
  }

  @Override public final void subscribe(ObservableEmitter<CloseableReference<CloseableImage>> emitter) {
    final DataSource<CloseableReference<CloseableImage>> dataSource =
        Fresco.getImagePipeline().fetchDecodedImage(request, null/* ignore callerContext */);
    emitter.setCancellable(new Cancellable() {
      @Override public void cancel() {
        dataSource.close();
      }
    });
    dataSource
        .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
          // forwards the decoded image (a clone the receiver closes) or the failure to the emitter
          @Override protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> source) {
            // Results that are not yet finished are skipped, so only the final one is emitted.
            if (source.isFinished()) {
              CloseableReference<CloseableImage> result = source.getResult();
              if (result != null) {
                // A disposed emitter would drop the reference, so it is closed here to release the
                // image.
                if (emitter.isDisposed()) {
                  CloseableReference.closeSafely(result);
                } else {
                  emitter.onNext(result);
                }
              }
              emitter.onComplete();
            }
          }

          @Override protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> source) {
            // tryOnError does not throw once the emitter is disposed, and a null cause gets a
            // fallback exception.
            emitter.tryOnError(source.getFailureCause() != null ? source.getFailureCause()
                : new IllegalStateException("image fetch failed"));
          }
        }, AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
