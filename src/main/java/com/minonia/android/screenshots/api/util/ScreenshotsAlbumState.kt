package com.minonia.android.screenshots.api.util

/**
 * States of an item with respect to the screenshots album.
 */
public enum class ScreenshotsAlbumState {
    /**
     * UNKNOWN is for an item that has not yet been classified either way.
     */
    UNKNOWN, SCREENSHOT, NOT_SCREENSHOT,
}
