/*
 * Dagger factory that returns a new ResponseStreamHelper on every get() call. The nested holder
 * class creates the one shared factory when getInstance first runs.
 */
package app.network5;

/**
 * Utility class to inject default ResponseStreamHelper implementation
 *
 */
public final class DefaultFactory implements dagger.internal.Factory {

    private static final class Holder {
        private static final DefaultFactory INSTANCE = new DefaultFactory();
    }

    public static DefaultFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new ResponseStreamHelper();
    }
}
