/*
 * Dagger factory reached through one shared instance, which the holder class creates on the first
 * getInstance call. Each get() still returns a new NoOpDatabaseListener.
 */
package app.stub;

public final class NoOpDatabaseListenerProvider implements dagger.internal.Factory {

    private static final class SingletonHolder {
        private static final NoOpDatabaseListenerProvider INSTANCE = new NoOpDatabaseListenerProvider();
    }

    public static NoOpDatabaseListenerProvider getInstance() {
        return NoOpDatabaseListenerProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NoOpDatabaseListener();
    }
}
