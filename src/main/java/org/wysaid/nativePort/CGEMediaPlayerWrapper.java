/*
 * Adapts one of two concrete players for native code: the constructor picks the player by type
 * code, and native callback addresses are wrapped in Java callback objects that call back through
 * native methods. Playback calls forward to the inner player, and they do nothing or return zero,
 * false or an empty size when there is no player, as after release or with an unknown type. A
 * shared lock makes release and every callback dispatch mutually exclusive. A callback therefore
 * either finishes before release clears the addresses, or it sees them zeroed and does nothing.
 */
package org.wysaid.nativePort;

import org.wysaid.j.AndroidMediaPlayer;
import org.wysaid.j.SoundPoolPlayer;

public class CGEMediaPlayerWrapper implements CGEMediaPlayerInterface {

    private CGEMediaPlayerInterface mPlayer;
    private long mOnPreparedCallbackAddr;
    private long mOnCompleteCallbackAddr;
    private long mOnErrorCallbackAddr;

    // Guards the callback addresses and the player against concurrent release.
    private final Object mReleaseLock = new Object();

    // type: 0 = external media player, 1 = embedded media player, 2 = sound pool
    public CGEMediaPlayerWrapper(int type, String path) {
        // Any type other than 0, 1 or 2 leaves mPlayer null, so init returns false and later calls
        // fall through to their defaults.
        switch (type) {
            case 0: {
                mPlayer = new AndroidMediaPlayer(path, false);
                break;
            }
            case 1: {
                mPlayer = new AndroidMediaPlayer(path, true);
                break;
            }
            case 2:
                mPlayer = new SoundPoolPlayer(path);
                break;
        }
    }

    @Override
    public boolean init() {
        return mPlayer != null && mPlayer.init();
    }

    @Override
    public void release() {
        // Holding the lock while zeroing means a callback already inside its synchronized block
        // finishes its native call before the addresses are cleared, and any later callback sees 0
        // and skips.
        synchronized (mReleaseLock) {
            mOnCompleteCallbackAddr = 0;
            mOnErrorCallbackAddr = 0;
            mOnPreparedCallbackAddr = 0;
            if (mPlayer != null) {
                // Passing null selects the object-callback overloads, since a primitive long
                // parameter cannot take null; this detaches the wrappers installed below before
                // the player is released.
                mPlayer.setOnCompleteCallback(null);
                mPlayer.setOnErrorCallback(null);
                mPlayer.setOnPreparedCallback(null);
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    @Override
    public void play() {
        if(mPlayer != null) {
            mPlayer.play();
        }
    }

    @Override
    public void pause() {
        if(mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if(mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    public void seekTo(float sec) {
        if(mPlayer != null) {
            mPlayer.seekTo(sec);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        if(mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    @Override
    public float getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public float getDuration() {
        return mPlayer != null ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public boolean isLooping() {
        return mPlayer != null && mPlayer.isLooping();
    }

    @Override
    public int[] getVideoSize() {
        int[] ret = new int[]{0, 0};
        // The default array is built on each call but returned only when there is no player.
        return mPlayer != null ? mPlayer.getVideoSize() : ret;
    }

    @Override
    public boolean hasFirstVideoFrameArrived() {
        return mPlayer != null && mPlayer.hasFirstVideoFrameArrived();
    }

    @Override
    public void render() {
        if(mPlayer != null) {
            mPlayer.render();
        }
    }

    @Override
    public int getVideoFrame() {
        return mPlayer != null ? mPlayer.getVideoFrame() : 0;
    }

    @Override
    public void setOnPreparedCallback(long onPreparedCallbackAddr) {
        // The address is kept on the wrapper, and the installed callback reads the field at call
        // time, so a later address or a release takes effect without installing the callback
        // again.
        mOnPreparedCallbackAddr = onPreparedCallbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnPreparedCallback (new OnPreparedCallback() {
                @Override
                public void onPrepared() {
                    synchronized (mReleaseLock) {
                        // Only positive addresses are dispatched; release sets them to 0, which
                        // turns this callback into a no-op.
                        if (mOnPreparedCallbackAddr > 0) {
                            nativeCallOnPrepared(mOnPreparedCallbackAddr);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setOnCompleteCallback(long onCompleteCallbackAddr) {
        mOnCompleteCallbackAddr = onCompleteCallbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnCompleteCallback(new OnCompleteCallback() {
                @Override
                public void onComplete() {
                    synchronized (mReleaseLock) {
                        if (mOnCompleteCallbackAddr > 0) {
                            nativeCallOnComplete(mOnCompleteCallbackAddr);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setOnErrorCallback(long onErrorCallbackAddr) {
        mOnErrorCallbackAddr = onErrorCallbackAddr;
        if(mPlayer != null) {
            mPlayer.setOnErrorCallback(new OnErrorCallback() {
                @Override
                public void onError(int err, String msg) {
                    synchronized (mReleaseLock) {
                        if (mOnErrorCallbackAddr > 0) {
                            nativeCallOnError(mOnErrorCallbackAddr, err, msg);
                        }
                    }
                }
            });
        }
    }

    /**
     * The wrapper does not take object callbacks; callers register native addresses through the
     * long overloads instead.
     */
    @Override
    public void setOnPreparedCallback(OnPreparedCallback callback) {
        //not support
    }

    @Override
    public void setOnCompleteCallback(OnCompleteCallback callback) {
        //not support
    }

    @Override
    public void setOnErrorCallback(OnErrorCallback callback) {
        //not support
    }

    /**
     * Native entry points that invoke the callback stored at the given address.
     */
    protected native void nativeCallOnPrepared(long callback);

    protected native void nativeCallOnError(long callback, int err, String msg);

    protected native void nativeCallOnComplete(long callback);
}
