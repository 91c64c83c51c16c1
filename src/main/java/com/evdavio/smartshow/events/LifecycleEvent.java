/*
 * Holds one integer lifecycle code, alongside the named codes and two arrays that list every code
 * with its display name in matching order.
 */
package com.evdavio.smartshow.events;

public class LifecycleEvent {
    /**
     * Takes one of the constants below, but the constructor stores any int without checking it.
     */
    public final int event;

    public static final int CONFIGURED = 1;
    public static final int BUILT = 2;
    public static final int PLAYING = 3;
    public static final int RESUME = 4;
    public static final int PAUSE = 5;
    public static final int ENDED = 6;
    public static final int BUFFERING = 7;
    public static final int UPDATE = 8;
    public static final int AUDIO_FAILED = 9;
    public static final int THEMES_AVAILABLE = 0;

    public static final int STORAGE_OVERRUN = 12;

    /**
     * Keep this order in step with ALL_EVENTS_STR entry by entry. The array index is not the code:
     * STORAGE_OVERRUN is code 12 at index 10, so find a code's position here before reading its
     * name.
     */
    public static final int[] ALL_EVENTS = {
            THEMES_AVAILABLE,
            CONFIGURED,
            BUILT,
            PLAYING,
            RESUME,
            PAUSE,
            ENDED,
            BUFFERING,
            UPDATE,
            AUDIO_FAILED,
            STORAGE_OVERRUN
    };

    public static final String[] ALL_EVENTS_STR = {
            "ThemesAvailable",
            "Configured",
            "Built",
            "Play",
            "Resume",
            "Pause",
            "End",
            "Buffer",
            "Update",
            "AudioFailed",
            "StorageOverrun"
    };

    public LifecycleEvent(int event) {
        this.event = event;
    }
}
