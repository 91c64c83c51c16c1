/*
 * Factory that creates a new ThumbnailLoader per create() call from a Logger and a
 * ThumbnailManager, null-checking the providers once at construction and the values they yield on
 * every call.
 */
package com.minonia.android.thumbnails;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.thumbnailmanager.ThumbnailManager;

import javax.inject.Provider;

public final class ThumbnailAutoFactory {
    private final Provider<ThumbnailManager> managerProvider;
    private final Provider<Logger> utilProvider;

    public ThumbnailAutoFactory(Provider<Logger> utilProvider2, Provider<ThumbnailManager> managerProvider2) {
        this.utilProvider = (Provider) checkNotNull(utilProvider2, 1);
        this.managerProvider = (Provider) checkNotNull(managerProvider2, 2);
    }

    public ThumbnailLoader create() {
        return new ThumbnailLoader(checkNotNull(this.utilProvider.get(), 1), checkNotNull(this.managerProvider.get(), 2));
    }

    /**
     * Returns its argument unchanged or throws NullPointerException naming the 1-based argument
     * index, e.g. index 2 for a null ThumbnailManager.
     */
    private static <T> T checkNotNull(T t, int argumentIndex) {
        if (t == null) {
            throw new NullPointerException("@AutoFactory method argument is null but is not marked @Nullable. Argument index: " + argumentIndex);
        }
        return t;
    }
}
