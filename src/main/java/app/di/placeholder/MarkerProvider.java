/*
 * Singleton Dagger factory whose get() returns a new Marker on every call; the holder class
 * creates the factory on first use.
 */
package app.di.placeholder;

import dagger.internal.Factory;

public final class MarkerProvider implements Factory {
    public static MarkerProvider getInstance(){
        return MarkerProvider.Holder.INSTANCE;
    }

    private static final class Holder{
        private static final MarkerProvider INSTANCE = new MarkerProvider();
    }

    @Override
    public Object get() {
        return new Marker();
    }
}
