/*
 * A Dagger factory that returns a new DateFormatFactory on every get(). The factory itself is one
 * instance, created on the first getInstance() through a holder class.
 */
package app.util5;

import dagger.internal.Factory;

public final class DateFormatFactoryProvider implements Factory {
    public static DateFormatFactoryProvider getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public Object get() {
        return new DateFormatFactory();
    }

    private static final class InstanceHolder {
        private static final DateFormatFactoryProvider instance = new DateFormatFactoryProvider();
    }
}
