/*
 * Singleton Dagger factory that yields a fresh Placeholder on every get(); the holder defers
 * creating the factory until getInstance().
 */
package app.di.placeholder;

import dagger.internal.Factory;

public final class PlaceholderProvider implements Factory {
    public static PlaceholderProvider getInstance(){
        return Holder.INSTANCE;
    }

    private static final class Holder{
        private static final PlaceholderProvider INSTANCE = new PlaceholderProvider();
    }

    @Override
    public Object get() {
        return new Placeholder();
    }
}
