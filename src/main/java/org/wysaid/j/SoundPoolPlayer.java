/*
 * Plays one sound file through a SoundPool, sending every playback command as a message to one
 * background HandlerThread so commands run one at a time in the order they were sent. init starts
 * the thread, queues a prepare step, then creates the pool and starts loading. The prepare step
 * measures the file's duration, blocks until the pool's load listener signals that the sample is
 * ready, and then fires the prepared callback. Each play starts a new stream and schedules a
 * completion message after the measured duration. Pause and resume cancel and re-arm those timers
 * using per-stream deadlines, stop clears all stream bookkeeping, and the video-related methods
 * return fixed empty values.
 */
package org.wysaid.j;

import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.wysaid.nativePort.CGEMediaPlayerInterface;

// 注意，本类仅用来处理声音播放。
public final class SoundPoolPlayer implements CGEMediaPlayerInterface {
    /**
     * Message codes handled on the handler thread; each public control method sends one of them,
     * and MSG_COMPLETE is posted internally with a delay.
     */
    private final static int MSG_PREPARE = 1;
    private final static int MSG_PLAY = 2;
    private final static int MSG_PAUSE = 3;
    private final static int MSG_RESUME = 4;
    private final static int MSG_COMPLETE = 5;
    private final static int MSG_STOP = 6;

    private SoundPool soundPool;
    private int soundId;
    private int duration;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Stream ids returned by SoundPool.play that have not yet completed or been stopped; isPlaying
     * reports true while any remain.
     */
    private Set<Integer> activeStreams = new HashSet<>();
    /**
     * Uptime in ms at which each stream is expected to end, used to work out how much of it is
     * left when paused.
     */
    private final Map<Integer, Long> streamDeadlines = new HashMap<>();
    /**
     * Remaining ms per stream, saved at pause and consumed at resume to reschedule completion.
     */
    private final Map<Integer, Long> pausedRemaining = new HashMap<>();
    private String mPath;
    /**
     * Set by the load listener and read by the prepare step, so the prepare step waits only when
     * loading has not already finished.
     */
    private volatile AtomicBoolean loaded = new AtomicBoolean(false);
    private final Object loadLock = new Object();
    /**
     * Remembers that the last control call was pause, so the next play stops the paused streams
     * before starting a new one.
     */
    private boolean mPaused = false;

    private CGEMediaPlayerInterface.OnCompleteCallback onCompleteCallback;
    private CGEMediaPlayerInterface.OnPreparedCallback onPreparedCallback;
    private CGEMediaPlayerInterface.OnErrorCallback onErrorCallback;

    public SoundPoolPlayer(String path) {
        mPath = path;
    }

    @Override
    public final boolean init() {
        // The identity hash in the thread name gives each player's thread a distinct name.
        mHandlerThread = new HandlerThread(getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()));
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PREPARE: {
                        // Measured here rather than on the caller's thread because probing
                        // prepares a MediaPlayer synchronously; getDuration returns 0 until this
                        // assignment runs.
                        duration = probeDuration((String) msg.obj);
                        synchronized (loadLock) {
                            // The flag is checked under the lock. If the listener already set it,
                            // waiting would never end because its single notify has passed.
                            // Otherwise wait releases the lock, so the listener's notify can only
                            // run after the wait has begun.
                            if (!loaded.get()) {
                                try {
                                    loadLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Runs on the handler thread, only after both the duration probe and the
                        // load have finished.
                        if (onPreparedCallback != null) {
                            onPreparedCallback.onPrepared();
                        }
                    }
                    break;
                    case MSG_PLAY: {
                        // Full left and right volume, priority 0, loop 0 so the sample plays once,
                        // and rate 1.0. Each call starts a new stream, and the pool was created to
                        // allow up to 20 at once.
                        int id = soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
                        activeStreams.add(id);
                        // Messages from play carry arg1 0, so a timer is always set for them.
                        // Example: a duration of 3000 at uptime 10000 gives deadline 13000 and a
                        // completion message 3000 ms later.
                        if (msg.arg1 >= 0) {
                            streamDeadlines.put(id, SystemClock.uptimeMillis() + duration);
                            mHandler.sendMessageDelayed(Message.obtain(null, MSG_COMPLETE, id), duration);
                        }
                    }
                    break;
                    case MSG_PAUSE: {
                        // Drops every pending completion so that no stream completes while paused;
                        // resume posts them again from the saved remainders.
                        mHandler.removeMessages(MSG_COMPLETE);
                        long now = SystemClock.uptimeMillis();
                        for (Integer streamId : activeStreams) {
                            if (streamId != null) {
                                soundPool.pause(streamId);
                                Long deadline = streamDeadlines.get(streamId);
                                // The containsKey guard keeps the first saved remainder on a
                                // repeated pause. The deadline is not updated while paused, so a
                                // second pause would compute a smaller value. Example: deadline
                                // 13000 and a pause at 11800 saves 1200.
                                if (deadline != null && !pausedRemaining.containsKey(streamId)) {
                                    // Math.max clamps to 0 when the deadline has already passed,
                                    // so resume then posts the completion with no delay.
                                    pausedRemaining.put(streamId, Math.max(0L, deadline - now));
                                }
                            }
                        }
                    }
                    break;
                    case MSG_RESUME: {
                        long now = SystemClock.uptimeMillis();
                        for (Integer streamId : activeStreams) {
                            if (streamId != null) {
                                soundPool.resume(streamId);
                                // Only streams that were paused with a saved remainder get a new
                                // timer, and remove stops a second resume from scheduling it
                                // twice. Example: 1200 remaining and a resume at 20000 give
                                // deadline 21200 and a completion in 1200 ms.
                                Long remaining = pausedRemaining.remove(streamId);
                                if (remaining != null) {
                                    streamDeadlines.put(streamId, now + remaining);
                                    mHandler.sendMessageDelayed(Message.obtain(null, MSG_COMPLETE, streamId), remaining);
                                }
                            }
                        }
                    }
                    break;
                    case MSG_COMPLETE: {
                        // the stream id travels in obj, not arg1
                        activeStreams.remove(msg.obj);
                        // Both removals use the boxed Integer from obj, which matches the stored
                        // entries by equals; the cast below unboxes the id for stop.
                        streamDeadlines.remove(msg.obj);
                        soundPool.stop((Integer) msg.obj);
                        // Fires once for each stream that ends, so overlapping plays each report
                        // their own completion.
                        if (onCompleteCallback != null) {
                            onCompleteCallback.onComplete();
                        }
                    }
                    break;
                    case MSG_STOP: {
                        // Stops every tracked stream, then clears the set and both maps, so saved
                        // remainders cannot start timers again on a later resume.
                        for (Integer streamId : activeStreams) {
                            if (streamId != null) {
                                soundPool.stop(streamId);
                            }
                        }
                        activeStreams.clear();
                        streamDeadlines.clear();
                        pausedRemaining.clear();
                    }
                    break;
                }
            }
        };
        // Queued before the pool exists. The handler thread first probes the duration and only
        // then waits for the load flag, while this thread goes on to create the pool and start
        // loading.
        mHandler.sendMessage(Message.obtain(null, MSG_PREPARE, mPath));
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
        // Registered before load is called so that this load's completion reaches it; it stores
        // the sample id used by every later play and wakes the prepare step.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundId = sampleId;
                loaded.set(true);
                synchronized (loadLock) {
                    loadLock.notify();
                }
            }
        });
        // Priority 1; load returns at once and reports completion through the listener above.
        soundPool.load(mPath, 1);
        return true;
    }

    @Override
    public final void release() {
        // Clears queued commands and completion timers first, then stops the looper and frees the
        // pool.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quit();
        soundPool.release();
    }

    @Override
    public final void play() {
        // A play after pause stops the paused streams first; STOP is queued ahead of PLAY, so it
        // is handled first on the handler thread.
        if (mPaused) {
            mPaused = false;
            mHandler.sendEmptyMessage(MSG_STOP);
        }
        mHandler.sendEmptyMessage(MSG_PLAY);
    }

    @Override
    public final void pause() {
        mPaused = true;
        mHandler.sendEmptyMessage(MSG_PAUSE);
    }

    @Override
    public final void resume() {
        mPaused = false;
        mHandler.sendEmptyMessage(MSG_RESUME);
    }

    @Override
    public final void seekTo(float msec) {

        //not support;
    }

    @Override
    public final void setLooping(boolean looping) {
        //not support;
    }

    @Override
    public final float getCurrentPosition() {
        return 0;
    }

    @Override
    public final float getDuration() {
        // The value set by the prepare step, in ms, as a float; it stays 0 until preparation has
        // run, or if probing failed.
        return duration;
    }

    @Override
    public final boolean isPlaying() {
        // Reads the set kept up to date on the handler thread; true while any started stream has
        // not completed or been stopped.
        return !activeStreams.isEmpty();
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public final int[] getVideoSize() {
        return new int[]{0, 0};
    }

    @Override
    public boolean hasFirstVideoFrameArrived() {
        return false;
    }

    @Override
    public void render() {
        //not support;
    }

    @Override
    public int getVideoFrame() {
        return 0;
    }

    /**
     * Native callback addresses are ignored here; only the object callbacks below are stored.
     */
    @Override
    public void setOnPreparedCallback(long onPreparedCallbackAddr) {
        //not support
    }

    @Override
    public void setOnCompleteCallback(long onCompleteCallbackAddr) {
        //not support
    }

    @Override
    public void setOnErrorCallback(long onErrorCallbackAddr) {
        //not support
    }

    @Override
    public void setOnPreparedCallback(OnPreparedCallback callback) {
        onPreparedCallback = callback;
    }

    @Override
    public void setOnCompleteCallback(OnCompleteCallback callback) {
        onCompleteCallback = callback;
    }

    @Override
    public void setOnErrorCallback(OnErrorCallback callback) {
        onErrorCallback = callback;
    }

    // Duration in ms via MediaPlayer, falling back to MediaMetadataRetriever, else 0.
    public static int probeDuration(String path) {
        // prepare blocks the calling thread, which is why init calls this from the handler thread.
        // If the metadata value is null, parseInt throws, the inner catch handles it and the
        // result is 0.
        int duration;
        MediaPlayer mp = null;
        try {
            mp = new MediaPlayer();
            mp.setDataSource(path);
            mp.prepare();
            duration = mp.getDuration();
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
            if (mp != null) {
                mp.release();
            }
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(path);
                String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                duration = Integer.parseInt(length);
            } catch (Exception e1) {
                e1.printStackTrace();
                duration = 0;
            }
        }
        return duration;
    }
}
