package com.evdavio.smartshow.events;

/**
 * Event that represents a particular theme was used.
 */
public class ThemeUsedEvent {
    /**
     * The version.
     */
    public final String version;

    /**
     * The id of the theme used.
     */
    public final String themeId;

    /**
     * Both values are stored as given, without validation.
     */
    public ThemeUsedEvent(String version, String themeId) {
        this.version = version;
        this.themeId = themeId;
    }
}
