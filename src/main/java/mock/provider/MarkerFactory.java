package mock.provider;

/**
 * Utility class to inject a new Marker instance
 *
 */
public final class MarkerFactory implements dagger.internal.Factory {

    /**
     * Created on first access to Holder, thread-safe through class initialization.
     */
    private static final class Holder {
        private static final MarkerFactory INSTANCE = new MarkerFactory();
    }

    public static MarkerFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        // A new instance on every call.
        return new Marker();
    }
}
