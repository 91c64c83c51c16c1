/*
 * The holder class creates one shared factory instance lazily on the first getInstance call, and
 * that instance's get returns a new notifier handler each time.
 */
package app.highlights;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {

    public static SingletonFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Object get() {
        return new ObtaZoNotifierHandler();
    }

    private static final class Holder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

}
