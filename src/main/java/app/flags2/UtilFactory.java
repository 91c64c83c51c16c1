/*
 * Stateless factory, reached through a lazily created shared instance, that returns a new
 * FalseFeatureFlag on every get call.
 */
package app.flags2;

import dagger.internal.Factory;

public final class UtilFactory implements Factory {

    /**
     * The holder class is initialised on the first getInstance call, so the single INSTANCE is
     * created once even under concurrent first calls.
     */
    private final static class InstanceHolder {
        private static final UtilFactory INSTANCE = new UtilFactory();
    }

    public static UtilFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new FalseFeatureFlag();
    }
}
