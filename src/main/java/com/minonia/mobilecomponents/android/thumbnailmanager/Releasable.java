package com.minonia.mobilecomponents.android.thumbnailmanager;

/**
 * Interface call when this BaseRequest finishes.
 */
public interface Releasable {

    /**
     * Called once a request finishes or its wait is interrupted.
     */
    void onRelease();
}
