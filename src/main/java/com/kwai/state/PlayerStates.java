/*
 * Integer codes for player state, with -1 marking an invalid state.
 */
package com.kwai.state;

public final class PlayerStates {
    public static final int STATE_INVALID = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
}
