/*
 * Holds the four playback states a player moves between.
 */
package com.mivorio.dev692039.app718263;

public final class PlaybackStates {
    enum State {
        Stopped, Preparing, Playing, Paused
    }
}
