package com.draralix.ps_wl.common;

/**
 * The YouTube header's playback position in seconds, kept across pause and resume. Read as the
 * field or through the accessors.
 */
public final class PlaybackPositionStore {
    public static float seconds;

    private PlaybackPositionStore() {
    }

    public static float getSeconds() {
        return seconds;
    }

    public static void setSeconds(float value) {
        seconds = value;
    }
}
