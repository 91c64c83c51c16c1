/*
 * Single shared Dagger factory, created lazily on the first getInstance call through a holder
 * class, whose get returns a new DefaultDialogFeature each time.
 */
package app.feature2;

import dagger.internal.Factory;

public final class DefaultFeatureFactory implements Factory {
    private static final class ServiceHolder {
        private static final DefaultFeatureFactory INSTANCE = new DefaultFeatureFactory();
    }

    public static DefaultFeatureFactory getInstance() {
        return ServiceHolder.INSTANCE;
    }

    @Override
    public Object get(){
        return new DefaultDialogFeature();
    }

}
