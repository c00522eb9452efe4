package com.velbeno.image;

import android.os.AsyncTask;

import com.facebook.imagepipeline.request.ImageRequest;

import io.reactivex.ab;
import io.reactivex.ac;

final class ImageFetchOnSubscribe implements ac {

  private final ImageRequest request;

  ImageFetchOnSubscribe(ImageRequest request) {
    this.request = request;
  }

  /**
   * Results are delivered on AsyncTask's shared thread pool, not on the subscribing thread, and
   * callerContext is passed as null.
   */
  @Override public final void a(ab emitter) {
    com.facebook
        .drawee.a.a.d.ua().fetchDecodedImage(request, null/* ignore callerContext */)
        .a(new c$2(emitter), AsyncTask.THREAD_POOL_EXECUTOR);
  }
}
