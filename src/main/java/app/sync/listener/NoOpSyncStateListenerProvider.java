/*
 * Factory that returns a new NoOpSyncStateListener on each get(). The factory itself is one
 * instance, created by its holder class when getInstance() is first called. Class initialisation
 * makes this lazy with no explicit locking.
 */
package app.sync.listener;

import dagger.internal.Factory;

/**
 * {@link Factory} for {@link NoOpSyncStateListener}.
 */
public final class NoOpSyncStateListenerProvider implements Factory {

    public static NoOpSyncStateListenerProvider getInstance() {
        return NoOpSyncStateListenerProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NoOpSyncStateListener();
    }

    private static final class SingletonHolder {

        private static final NoOpSyncStateListenerProvider INSTANCE = new NoOpSyncStateListenerProvider();
    }
}
