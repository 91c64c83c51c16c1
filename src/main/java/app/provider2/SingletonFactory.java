/*
 * Single shared Dagger factory, created lazily through a holder class, that returns a new
 * PlaceholderModule from every get call.
 */
package app.provider2;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory {
    private static final class ProviderHolder {
        private static final SingletonFactory INSTANCE = new SingletonFactory();
    }

    public static SingletonFactory getInstance() {
        return ProviderHolder.INSTANCE;
    }

    @Override
    public Object get(){
        return new PlaceholderModule();
    }

}
