/*
 * Playback contract: load or reload a Uri, control playback, query position, duration and
 * buffering, and release resources.
 */
package com.velbeno.player;

import android.net.Uri;

public interface Player {

	@interface PlayerState { }

	/**
	 * State codes group by tens: 0 to 2 for idle and opening, 11 and 12 for preparation, 21 to 23
	 * for playback, and 31 for completion; VideoPlayer treats any value at or above STATE_PREPARED
	 * as playable.
	 */
	int STATE_IDLE = 0;
	int STATE_OPENING = 1;
	int STATE_RELOADING = 2;
	int STATE_PREPARING = 11;
	int STATE_PREPARED = 12;
	int STATE_STARTING = 22;
	int STATE_PLAYING = 21;
	int STATE_PAUSED = 23;
	int STATE_ERROR = -1;
	int STATE_COMPLETED = 31;

	void load(Uri uri);

	void reload(Uri uri);

	void resume();

	void loadDeferred(Uri uri);

	void stop();

	void start();

	void pause();

	int getState();

	long getDuration();

	long getCurrentPosition();

	void seekTo(int ms);

	boolean isPlaying();

	float getBufferProgress();

	void setVolume(float leftVolume, float rightVolume);

	void release();

	void setPlayerCallback(PlayerCallback callback);

	interface ProgressListener {
		void onProgress();
	}

	interface PlayerCallback {

		void onPlayerEvent();
	}

}
