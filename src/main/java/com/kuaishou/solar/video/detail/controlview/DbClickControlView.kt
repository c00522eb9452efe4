/*
 * Plays a Lottie like-animation inside a container, using a tag's emoticon image in place of the
 * animation's image assets. playLikeImageViewAnimator records the tag and starts an Rx chain. On
 * an IO thread, BitmapEmitter takes a cached bitmap, or fetches encoded bytes through Fresco that
 * DataSubscriberWrapper decodes, and falls back to a bundled drawable when the fetch yields null.
 * The bitmap reaches addLikeView on the main thread, which adds a new Lottie view at the tap point
 * or in the center. showLikeImageViewAnimator then removes that view once its animation ends or is
 * cancelled.
 */
package com.kuaishou.solar.video.detail.controlview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.AsyncTask
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.kuaishou.solar.video.detail.R
import com.kwai.kt.extensions.dpToPx
import com.kwai.rx.lifecycle.util.bind
import com.velbeno.gifshow.image.KeyedImageRequest
import com.velbeno.image.ImageBootstrapLoader
import com.velbeno.image.ImageCallback
import com.velbeno.mvvm.BaseControlView
import com.velbeno.mvvm.EmptyViewModel
import com.velbeno.solar.entity.SolarTag
import com.velbeno.solar.url.getComposedIconUrls
import com.velbeno.utility.ResourceUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import java.util.Random

/**
 * The container is both the dependency view and the parent of every animation view. Added views
 * get FrameLayout.LayoutParams and are cast back to that type, so the container must keep those
 * params, as a FrameLayout does.
 */
class DbClickControlView(val likeAnimContainer: ViewGroup) : BaseControlView<EmptyViewModel, ViewGroup>() {
    /**
     * Written on each play request and read when a BitmapEmitter is built, which takes its own
     * snapshot of it.
     */
    private var currentSolarTag: SolarTag? = null
    /**
     * Side length in pixels of each animation view, converted from 200 dp once on first use.
     */
    private val centerLikeViewSize: Int by lazy {
        dpToPx(200f)
    }

    private val mRandom = Random()

    override fun createDependencyView(): ViewGroup = likeAnimContainer

    /**
     * @param x 把点赞效果播放到指定位置, -1 正中间
     * @param y 把点赞效果播放到指定位置, -1 正中间
     */
    fun playLikeImageViewAnimator(x: Float, y: Float, solarTag: SolarTag?) {
        currentSolarTag = solarTag
        // With a null tag nothing is loaded or shown. Errors are dropped by the empty consumer,
        // and an emitter that returns early never emits, so in those cases no view appears either.
        if (currentSolarTag != null) {
            Observable.create<Bitmap>(BitmapEmitter())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<Bitmap> { addLikeView(it, x, y) }, Functions.emptyConsumer<Throwable>())
                .bind()
        }
    }

    private fun addLikeView(bitmap: Bitmap, x: Float, y: Float) {
        // True only when both coordinates are above -1, which selects placement at the tap point;
        // if either is -1 the view is centered instead.
        val toCenter = x > -1f && y > -1f
        val viewSize = centerLikeViewSize
        val likeImageView = LottieAnimationView(likeAnimContainer.context)
        // Lottie asks this delegate for every image asset in the composition, and each asset gets
        // the loaded bitmap.
        likeImageView.setImageAssetDelegate {
            bitmap
        }
        likeImageView.useHardwareAcceleration(true)
        likeImageView.enableMergePathsForKitKatAndAbove(true)
        val addSize = FrameLayout.LayoutParams(viewSize, viewSize)
        likeAnimContainer.addView(likeImageView, addSize)
        val updateParams = likeImageView.layoutParams as FrameLayout.LayoutParams
        if (toCenter) {
            // 点击到界面，移动到指定的位置
            likeImageView.translationX = x - viewSize / 2.0f
            // Centers the view horizontally on x and puts the point 68% down its height on y. For
            // example, with a 200 px view and a tap at (500, 800), the translation is (400, 664).
            likeImageView.translationY = y - viewSize * 0.68f
            likeImageView.rotation = getRotationDegree().toFloat()
            updateParams.gravity = Gravity.LEFT or Gravity.TOP
        } else {
            // 直接点击视图，居中展示
            likeImageView.translationX = 0f
            likeImageView.translationY = 0f
            likeImageView.rotation = 0f
            updateParams.gravity = Gravity.CENTER
        }
        likeImageView.layoutParams = updateParams
        showLikeImageViewAnimator(likeImageView)
    }


    private fun getRotationDegree(): Int {
        // nextInt(53) yields 0..52, so the tilt ranges from -26 to 26 degrees.
        return mRandom.nextInt(53) - 26
    }

    private fun showLikeImageViewAnimator(likeImageView: LottieAnimationView) {
        // Stopping before the listener is attached means this cancel cannot trigger the removal
        // below.
        likeImageView.pauseAnimation()
        likeImageView.cancelAnimation()
        likeImageView.setAnimation(R.raw.feed_double_like)
        likeImageView.visibility = View.VISIBLE
        // Whether the animation ends or is cancelled, the listener detaches itself and the view
        // leaves the container. Removing a view that is already gone does nothing.
        likeImageView.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                likeImageView.removeAnimatorListener(this)
                likeAnimContainer.removeView(likeImageView)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                likeImageView.removeAnimatorListener(this)
                likeAnimContainer.removeView(likeImageView)
            }
        })
        likeImageView.playAnimation()
    }

    /**
     * Turns the encoded bytes that Fresco delivers into a Bitmap and reports it, or null, to the
     * callback. It runs on the executor passed to subscribe.
     */
    class DataSubscriberWrapper(private val mCallback: ImageCallback?) :
        BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
        override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            // Intermediate results are ignored, so only a finished source with a result is
            // decoded. decodeStream returns null for undecodable bytes, and the callback treats
            // that like a failure.
            if (dataSource.isFinished && dataSource.hasResult()) {
                val result = dataSource.result
                if (result != null) {
                    try {
                        val buf = result.get()
                        val inputStream = PooledByteBufferInputStream(buf)
                        inputStream.use { mCallback?.onCompletedBitmap(BitmapFactory.decodeStream(it)) }
                    } catch (e: Exception) {
                        mCallback?.onCompletedBitmap(null)
                        e.printStackTrace()
                    } finally {
                        // Closing the reference releases the pooled buffer whether decoding
                        // succeeded or threw.
                        CloseableReference.closeSafely(result)
                    }
                }
            }
        }

        override fun onFailureImpl(closeableReferenceDataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
            // A null bitmap makes the emitter fall back to the default image.
            mCallback?.onCompletedBitmap(null)
        }
    }

    private inner class BitmapEmitter : ObservableOnSubscribe<Bitmap> {
        /**
         * Captured at construction, so a later play request that replaces currentSolarTag does not
         * change which image this emitter loads.
         */
        private val solarTag = currentSolarTag

        override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
            // Loaded up front so the fallback is ready when the fetch callback reports null.
            val defaultBitmap = ResourceUtils.getDrawable(R.drawable.pic_emoji)
            // Without an emoticon or any icon URL the method returns without emitting or
            // completing, so the stream stays silent.
            val emoticon = solarTag?.emoticon ?: return
            val imageInfos = emoticon.getComposedIconUrls()
            if (imageInfos.isEmpty()) {
                return
            }
            // Only the first composed URL is requested.
            val uri = Uri.parse(solarTag?.emoticon?.getComposedIconUrls()?.firstOrNull()?.url)

            val requestBuilder: ImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
            requestBuilder.setRequestPriority(Priority.HIGH)
            val imageRequest =
                KeyedImageRequest(requestBuilder, solarTag?.solarTagId ?: "")
            // A cache hit skips the fetch entirely.
            val bitmap: Bitmap? = ImageBootstrapLoader.getCachedBitmap(imageRequest)
            if (bitmap == null) {
                fetchImage(imageRequest, object : ImageCallback {
                    override fun onProgress(f: Float) {
                    }

                    override fun onCompleted(drawable: Drawable?) {
                    }

                    override fun onCompletedBitmap(bitmap: Bitmap?) {
                        if (bitmap != null) {
                            emitter.onNext(bitmap)
                            emitter.onComplete()
                        } else {
                            // Falls back to the bundled drawable, which must be a BitmapDrawable
                            // for this cast to hold.
                            emitter.onNext((defaultBitmap as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888,
                                false))
                            emitter.onComplete()
                        }
                    }
                })
            } else {
                // Emits a new immutable ARGB_8888 copy rather than the cached instance itself.
                emitter.onNext(bitmap.copy(Bitmap.Config.ARGB_8888, false))
                emitter.onComplete()
            }
        }
    }
}


/**
 * Requests undecoded bytes rather than a decoded image, so decoding and the emitter callbacks run
 * on the AsyncTask thread pool. The observeOn step later moves the result to the main thread.
 */
private fun fetchImage(request: ImageRequest, callback: ImageCallback?) {
    Fresco.getImagePipeline().fetchEncodedImage(request, null)
        .subscribe(DbClickControlView.DataSubscriberWrapper(callback),
            AsyncTask.THREAD_POOL_EXECUTOR)
}
