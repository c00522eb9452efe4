/*
 * Fresco request listener that times the DecodeProducer step and records the result on the
 * request's ImageInfo. A request is tracked only when its caller context is an ImageInfo with a
 * non-empty requestId. Producer start stores the current uptime under the pipeline request id. A
 * successful decode subtracts that time and writes an ImageDecodeProfile of format, elapsed time
 * and bitmap size into ImageInfo.stats. The end of a request drops its ImageInfo whatever the
 * outcome, and a failed or cancelled decode drops its start time. Every callback is synchronized
 * on the listener, which guards both maps.
 */
package com.velbeno.gifshow.image;

import android.os.SystemClock;
import android.support.annotation.GuardedBy;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.image.tools.ImageDecodeProfile;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Measures the time spent in the DecodeProducer and stores it on the request's {@link ImageInfo}.
 */
public final class DecodeTimingListener extends BaseRequestListener {
    private static final boolean VERBOSE = false;
    /**
     * Decode start uptime in milliseconds, keyed by pipeline request id. An entry lives from
     * decode start until the decode finishes, fails or is cancelled.
     */
    @GuardedBy("this")
    private final Map<String, Long> decodeStartTimes = new HashMap<>();
    /**
     * ImageInfo caller contexts, keyed by pipeline request id. An entry lives from request start
     * until success, failure or cancellation.
     */
    @GuardedBy("this")
    private final Map<String, ImageInfo> imageInfos = new HashMap<>();

    private void logState(String tag) {
        Timber.v("tag:%s, mDecoderProducerStartTimeMap.size:%d, mDecodeConsumeMsMap.size:%d", tag, this.decodeStartTimes.size(), this.imageInfos.size());
    }

    @Override
    public final synchronized void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
        // The map key is the pipeline's requestId, not ImageInfo.requestId. The latter only
        // decides whether the request is tracked at all.
        if (callerContext instanceof ImageInfo && !TextUtils.isEmpty(((ImageInfo) callerContext).requestId)) {
            this.imageInfos.put(requestId, (ImageInfo) callerContext);
        }
    }

    @Override
    public final synchronized void onRequestCancellation(String requestId) {
        this.imageInfos.remove(requestId);
    }

    @Override
    public final synchronized void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
        this.imageInfos.remove(requestId);
    }

    @Override
    public final synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
        this.imageInfos.remove(requestId);
    }

    @Override
    public final synchronized void onProducerStart(String requestId, String producerName) {
        if (isDecodeProducer(producerName)) {
            long time = getTime();
            this.decodeStartTimes.put(requestId, time);
        }
    }

    @Override
    public final synchronized void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
        if (isDecodeProducer(producerName)) {
            ImageInfo imageInfo = this.imageInfos.get(requestId);
            // No tracked ImageInfo, for example because the caller context was not one. The start
            // time is removed anyway so the map does not keep it.
            if (imageInfo == null) {
                Timber.w("callerContext for request :%s is null", requestId);
                this.decodeStartTimes.remove(requestId);
                return;
            }
            String format;
            // When extraMap is null, format and size become empty strings. A map that lacks a key
            // yields null instead.
            if (extraMap == null) {
                format = "";
            } else {
                format = extraMap.get("imageFormat");
            }

            String bitmapSize;
            if (extraMap == null) {
                bitmapSize = "";
            } else {
                bitmapSize = extraMap.get("bitmapSize");
            }
            Long startTime = this.decodeStartTimes.remove(requestId);
            if (startTime == null) {
                Timber.w("onProducerFinishWithSuccess, startTime = null, format:%s", format);
                return;
            }

            long time = getTime();
            long elapsedMs;
            if (startTime != null) {
                // Example: a decode that started at uptime 1000 and finished at 1042 gives
                // elapsedMs 42.
                elapsedMs = time - startTime.longValue();
            } else {
                elapsedMs = -1;
            }
            imageInfo.stats = new ImageDecodeProfile(format, elapsedMs, bitmapSize);
        }
    }

    @Override
    public final synchronized void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, @Nullable Map<String, String> extraMap) {
        if (isDecodeProducer(producerName)) {
            this.decodeStartTimes.remove(requestId);
        }
    }

    @Override
    public final synchronized void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> map) {
        if (isDecodeProducer(producerName)) {
            this.decodeStartTimes.remove(requestId);
        }
    }

    private static long elapsedSince(@Nullable Long startTime, long now) {
        return startTime != null ? now - startTime.longValue() : -1;
    }

    @Override
    public final boolean requiresExtraMap(String requestId) {
        return true;
    }

    private static long getTime() {
        // uptimeMillis is monotonic, so changes to the wall clock cannot skew the difference. It
        // does not count time spent in deep sleep.
        return SystemClock.uptimeMillis();
    }

    private static boolean isDecodeProducer(String producerName) {
        return TextUtils.equals("DecodeProducer", producerName);
    }
}
