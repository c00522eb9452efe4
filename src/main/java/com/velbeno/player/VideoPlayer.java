/*
 * Drives one IjkMediaPlayer through the Player state machine and keeps two states: currentState,
 * what the native player has reached, and targetState, what the caller last asked for. load,
 * reload, resume and loadDeferred all lead into openVideo, which discards any old player, builds a
 * fresh one, wires the listeners and starts asynchronous preparation. Calls made before
 * preparation finishes (start, seekTo, setVolume) are remembered in targetState,
 * pendingSeekPosition and the volume fields, and the prepared listener replays them. Teardown
 * hands the native player to a background thread; release also forgets the Uri and the target
 * state.
 */
package com.velbeno.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.velbeno.player.utils.ThreadPool;
import com.velbeno.utility.AppConfig;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class VideoPlayer implements Player {

	private String TAG = getClass().getSimpleName();

	protected Uri mUri;

	/**
	 * What the native player has actually reached; setState is the only writer.
	 */
	private int currentState = Player.STATE_IDLE;
	private StateListener stateListener;
	/**
	 * What the caller last requested; openVideo keeps it, so a start() issued before preparation
	 * still plays once the player is prepared.
	 */
	int targetState = Player.STATE_IDLE;

	/**
	 * -1 means no pending volume; non-negative values were set before preparation and are applied
	 * in onPrepared.
	 */
	float leftVolume = -1;
	float rightVolume = -1;
	/**
	 * Seek requested before preparation, in milliseconds; 0 means none is pending.
	 */
	int pendingSeekPosition;
	private boolean pendingUriReset = false;

	IMediaPlayer.OnVideoSizeChangedListener videoSizeListener
		= NoOpVideoSizeListener.INSTANCE;

	private Context mAppContext;

	IMediaPlayer mediaPlayer = null;
	private PlayerCallback callback;


	private VideoPlayer(Context appContext) {
		// Using the application context means the player keeps no reference to an Activity passed
		// in.
		mAppContext = appContext.getApplicationContext();
		init();
	}

	private void init() {
		targetState = STATE_IDLE;
		setState(STATE_IDLE);
	}

	@Override
	public final void load(Uri uri) {
		mUri = uri;
		// A new source drops the pending seek and volume left from the previous one, while
		// targetState is kept.
		pendingSeekPosition = 0;
		leftVolume = -1;
		rightVolume = -1;
		pendingUriReset = false;
		setState(STATE_OPENING);
		openVideo();
	}

	@Override
	public final void reload(Uri uri) {
		mUri = uri;
		pendingSeekPosition = 0;
		leftVolume = -1;
		rightVolume = -1;
		pendingUriReset = false;
		setState(STATE_OPENING);
		openVideo();
	}

	@Override
	public final void resume() {
		// Acts only when no native player exists; stop keeps mUri, so resume after stop reopens
		// it, while release clears mUri and leaves nothing to reopen.
		if (mediaPlayer == null) {
			if(mUri != null) {
				setState(STATE_RELOADING);
				openVideo();
			}
		}
	}

	@Override
	public final void loadDeferred(Uri uri) {
		// Unlike load, keeps the pending seek and volume, so they are applied to the reopened
		// source.
		setState(STATE_RELOADING);
		mUri = uri;
		openVideo();
	}

	@Override
	public final void stop() {
		releasePlayer(false);
	}

	private void openVideo() {
		if (mUri == null) {
			// not ready for playback just yet
			return;
		}
		new StringBuilder().append("openUri: ").append(mUri.toString());

		// we shouldn't clear the target state, because somebody might have
		// called start() previously
		releasePlayer(false);
		try {
			mediaPlayer = createIjkPlayer();

			mediaPlayer.setOnPreparedListener(preparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setOnErrorListener(errorListener);
			mediaPlayer.setOnInfoListener(infoListener);
			mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
			// Reset so getBufferProgress does not report the previous source's buffering.
			bufferPercent = 0;
			mediaPlayer.setDataSource(mAppContext, mUri);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// Preparation runs asynchronously; preparedListener carries on once the player is
			// ready.
			mediaPlayer.prepareAsync();

			// we don't set the target state here either, but preserve the
			// target state that was there before.
			setState(STATE_PREPARING);
		} catch (IOException ex) {
			new StringBuilder().append("Unable to open content: ").append(mUri);
			setState(STATE_ERROR);
			targetState = STATE_ERROR;
			// Open failures reach handleError through the same listener that native errors use, so
			// both end in STATE_ERROR.
			errorListener.onError(mediaPlayer, 1, 0);
		} catch (RuntimeException ex) {
			new StringBuilder().append("Unable to open content: ").append(mUri);
			setState(STATE_ERROR);
			targetState = STATE_ERROR;
			errorListener.onError(mediaPlayer, 1, 0);
		}
	}

	private IMediaPlayer createIjkPlayer() {
		IjkMediaPlayer mediaPlayer = null;
		if (mUri != null) {
			mediaPlayer = new IjkMediaPlayer.Builder(AppConfig.appContext)
				.enableCache(false)
				.build();
		}
		return mediaPlayer;
	}

	private IMediaPlayer createIjkPlayerAlt() {
			return mUri != null ? new IjkMediaPlayer.Builder(AppConfig.appContext).enableCache(false).build() : null;
	}

	IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
		public void onPrepared(IMediaPlayer mp) {
			setState(STATE_PREPARED);
			// Applies requests made while preparing, in this order: seek, then volume, then start
			// if the caller asked to play. For example, seekTo(5000) followed by start() before
			// preparation gives a seek to 5000 ms and then playback.
			int seekTo = pendingSeekPosition;
			if (seekTo != 0) {
				seekTo(seekTo);
			}
			if(leftVolume >= 0
				&& rightVolume >= 0 ) {
				setVolume(leftVolume, rightVolume);
			}
			if (targetState == STATE_PLAYING) {
				start();
			}
		}
	};

	private IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);

	final void onCompletion() {
		// Setting targetState too means a later reopen of the same Uri does not start playing on
		// its own.
		targetState = STATE_COMPLETED;
		setState(STATE_COMPLETED);
	}

	private IMediaPlayer.OnInfoListener infoListener = NoOpInfoListener.INSTANCE;

	protected IMediaPlayer.OnErrorListener errorListener = new ErrorListener(this);

	/**
	 * Returning true makes the native player treat the error as handled.
	 */
	final boolean handleError(int framework_err, int impl_err) {
		new StringBuilder().append("Error: ").append(framework_err).append(",").append(impl_err);
		targetState = STATE_ERROR;
		setState(STATE_ERROR);
		return true;
	}


	private int bufferPercent;

	private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			// Percent of the stream that is buffered, 0 to 100; getBufferProgress divides it by
			// 100.
			bufferPercent = percent;
		}
	};

	private void releasePlayer(boolean clearTargetState) {
		if (mediaPlayer != null) {
			IMediaPlayer releasing = mediaPlayer;
			// Cleared first, so isInPlaybackState and the other calls stop using the player being
			// torn down.
			mediaPlayer = null;
			try {
				releasing.pause();
			} catch (Exception ex) {
				// ignored, the player is released anyway
			}
			// Listeners are detached before the asynchronous release, so no callback from the old
			// player reaches this VideoPlayer, which may already hold a new one.
			releasing.setOnPreparedListener(null);
			releasing.setOnVideoSizeChangedListener(null);
			releasing.setOnCompletionListener(null);
			releasing.setOnErrorListener(null);
			releasing.setOnInfoListener(null);
			releasing.setOnBufferingUpdateListener(null);
			releasing.setSurface(null);
			// release player at background thread
			ThreadPool.execute(new PlayerReleaser(releasing));
			setState(STATE_IDLE);
			// Only release() passes true; stop() and openVideo keep the Uri and the target state,
			// so resume and a pending start still work.
			if (clearTargetState) {
				targetState = STATE_IDLE;
				mUri = null;
				pendingUriReset = false;
			}
		}
	}

	private static void releaseMediaPlayer(IMediaPlayer player) {
		player.reset();
		player.release();
	}

	@Override
	public final void start() {
		// Before preparation only targetState changes; onPrepared calls start again when
		// targetState is STATE_PLAYING.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			setState(STATE_PLAYING);
		}
		targetState = STATE_PLAYING;
	}

	@Override
	public final void pause() {
		if (isInPlaybackState()) {
			// Skipped when the player is not actually playing, so currentState stays as it was,
			// for example STATE_PREPARED or STATE_COMPLETED.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				setState(STATE_PAUSED);
			}
		}
		targetState = STATE_PAUSED;
	}

	@Override
	public final int getState() {
		return currentState;
	}

	@Override
	public final long getDuration() {
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}
		// -1 means no duration is known yet.
		return -1;
	}

	@Override
	public final long getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	public final void seekTo(int position) {
		// Seeks at once when prepared; otherwise the position is stored for onPrepared.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(position);
			pendingSeekPosition = 0;
		} else {
			pendingSeekPosition = position;
		}
	}

	private void seekMediaPlayer(int position) {
		mediaPlayer.seekTo(position);
	}

	@Override
	public final boolean isPlaying() {
		return isInPlaybackState() && mediaPlayer.isPlaying();
	}

	@Override
	public final float getBufferProgress() {
		// Buffering is reported only once a positive duration is known; for example, bufferPercent
		// 40 gives 0.4, and an unprepared player gives 0.
		long duration = (isInPlaybackState() ? mediaPlayer.getDuration() : -1);
		if (mediaPlayer != null && duration > 0) {
			return bufferPercent / 100f;
		}
		return 0;
	}


	final boolean isInPlaybackState() {
		// Relies on the order of the state values: STATE_PREPARED is 12 and playing, starting,
		// paused and completed are all higher, while idle, opening, reloading, preparing and error
		// are lower.
		return (mediaPlayer != null &&  currentState >= Player.STATE_PREPARED);
	}

	protected final void setState(int state) {
		if(currentState != state) {
			currentState = state;
		}

	}

	private int getCurrentState() {
		return currentState;
	}

	private int getTargetState() {
		return targetState;
	}



	@Override
	public final void setVolume(float leftVolume, float rightVolume) {
		// Works like seekTo: the volume is applied now and the pending values are cleared, or they
		// are stored until onPrepared.
		if (isInPlaybackState()) {
			mediaPlayer.setVolume(leftVolume, rightVolume);
			this.leftVolume = -1;
			this.rightVolume = -1;

		} else {
			this.leftVolume = leftVolume;
			this.rightVolume = rightVolume;
		}
	}


	@Override
	public final void release() {
		// Unlike stop, clears the Uri and the target state, so resume does nothing afterwards
		// until a new load.
		releasePlayer(true);
	}

	@Override
	public final void setPlayerCallback(PlayerCallback callback) {

		this.callback = callback;
	}

	private void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}


	private String getUrl() {
		return mUri == null ? "" : mUri.toString();
	}


	public interface StateListener {

		void onOpened();

		void onStarted();

		void onPaused();

		void onStopped();
	}



}
