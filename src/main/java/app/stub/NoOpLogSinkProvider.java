/*
 * Shared factory instance, created on the first getInstance call, that hands out a new NoOpLogSink
 * on every get().
 */
package app.stub;

public final class NoOpLogSinkProvider implements dagger.internal.Factory {
    @Override
    public Object get() {
        return new NoOpLogSink();
    }

    public static NoOpLogSinkProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static final class SingletonHolder {
        private static final NoOpLogSinkProvider INSTANCE = new NoOpLogSinkProvider();
    }
}
