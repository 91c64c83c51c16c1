/*
 * Factory that returns a new ValidationManager on each get(). One shared factory instance is
 * created lazily by its holder class on the first getInstance() call.
 */
package app.provider.sync;

import dagger.internal.Factory;

public final class SyncProviderFactory implements Factory {

    public static SyncProviderFactory getInstance() {
        return SyncProviderFactory.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new ValidationManager();
    }

    private static final class SingletonHolder {
        private static final SyncProviderFactory INSTANCE = new SyncProviderFactory();
    }
}
