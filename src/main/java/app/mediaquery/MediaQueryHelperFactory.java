/*
 * Dagger factory that builds a new MediaQueryHelper on each get() call, resolving the
 * StorageLocator provider at that moment.
 */
package app.mediaquery;

import com.minonia.mobilecomponents.android.storage.StorageLocator;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MediaQueryHelperFactory implements Factory {
    private final Provider<StorageLocator> storageProvider;

    public MediaQueryHelperFactory(Provider<StorageLocator> provider) {
        this.storageProvider = provider;
    }

    @Override
    public Object get() {
        return new MediaQueryHelper(this.storageProvider.get());
    }
}
