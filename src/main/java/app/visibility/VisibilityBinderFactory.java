/*
 * Dagger factory for VisibilityBinder, which has no fields; get() returns a new binder on each
 * call.
 */
package app.visibility;

import dagger.internal.Factory;

public final class VisibilityBinderFactory implements Factory<VisibilityBinder> {

    @Override
    public VisibilityBinder get() {
        return new VisibilityBinder();
    }

    public static VisibilityBinderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * This holder creates INSTANCE only when getInstance() first touches the class, and JVM class
     * initialization guarantees a single instance.
     */
    private static final class InstanceHolder {
        private static final VisibilityBinderFactory INSTANCE = new VisibilityBinderFactory();
    }
}
