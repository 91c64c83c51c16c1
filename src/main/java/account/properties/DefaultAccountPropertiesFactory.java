/*
 * Dagger factory that builds a new DefaultAccountProperties on each get() call; getInstance shares
 * one factory through a holder class that the JVM initializes on first access, though the public
 * constructor still allows separate factories.
 */
package account.properties;

import dagger.internal.Factory;

public final class DefaultAccountPropertiesFactory implements Factory {
    private static final class SingletonHolder {
        private static final DefaultAccountPropertiesFactory INSTANCE = new DefaultAccountPropertiesFactory();
    }

    public DefaultAccountPropertiesFactory() {
    }

    public static DefaultAccountPropertiesFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DefaultAccountProperties();
    }
}
