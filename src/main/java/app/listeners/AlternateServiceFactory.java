/*
 * Stateless factory, reached through one lazily created shared instance, that returns a fresh
 * NoOpActionCallbacks on every get call.
 */
package app.listeners;

import dagger.internal.Factory;

public final class AlternateServiceFactory implements Factory {

    /**
     * The holder is loaded only when getInstance first runs, and class initialisation guarantees a
     * single INSTANCE.
     */
    private static final class InstanceHolder {

        private static final AlternateServiceFactory INSTANCE = new AlternateServiceFactory();
    }

    public static AlternateServiceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NoOpActionCallbacks();
    }
}
