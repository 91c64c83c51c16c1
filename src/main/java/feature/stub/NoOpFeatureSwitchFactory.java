/*
 * Dagger factory exposed through a holder-idiom singleton; each get call yields a fresh
 * NoOpFeatureSwitch.
 */
package feature.stub;

import dagger.internal.Factory;

public final class NoOpFeatureSwitchFactory implements Factory {
    private static final class FactoryHolder {
        private static final NoOpFeatureSwitchFactory INSTANCE = new NoOpFeatureSwitchFactory();
    }

    public static NoOpFeatureSwitchFactory getInstance() {
        return NoOpFeatureSwitchFactory.FactoryHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NoOpFeatureSwitch();
    }
}
