package com.draralix.ps_wl.common;

/**
 * The YouTube header's playback position in seconds, kept across pause and resume. Read as the
 * field or through the accessors.
 */
public final class ScaleStore {
    public static float scale;

    private ScaleStore() {
    }

    public static float getScale() {
        return scale;
    }

    public static void setScale(float value) {
        scale = value;
    }
}
