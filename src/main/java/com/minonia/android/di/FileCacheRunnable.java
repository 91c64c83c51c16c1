package com.minonia.android.di;

import com.bridato.syncdrive.android.model.manager.FileCacheManagerImpl;

/**
 * Builds the preview file cache on the thread that FileCacheProvider starts for it.
 */
final class FileCacheRunnable implements Runnable
{
    private final FileCacheManagerImpl fileCacheManager;

    FileCacheRunnable(final DiScope module, final FileCacheManagerImpl fileCacheManager) {
        this.fileCacheManager = fileCacheManager;
    }

    @Override
    public void run() {
        this.fileCacheManager.initialize();
    }
}
