/*
 * Singleton Dagger factory that returns a new ScannerObserverList from each get(). The holder's
 * static block creates the single factory during class initialization, which the JVM runs once.
 */
package app.di.singleton2;

import dagger.internal.Factory;

public final class InstanceProvider implements Factory {
    public static InstanceProvider getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final InstanceProvider INSTANCE;

        static {
            INSTANCE = new InstanceProvider();
        }
    }

    @Override
    public Object get() {
        return new ScannerObserverList();
    }
}
