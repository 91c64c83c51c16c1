/*
 * Factory that returns a new SqliteBulkTransactionExecutorFactory on each get(). The provider
 * itself is a lazily created single instance, reached through getInstance().
 */
package app.provider.misc;

import dagger.internal.Factory;

public final class MiscProvider implements Factory {

    public static MiscProvider getInstance() {
        return MiscProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new SqliteBulkTransactionExecutorFactory();
    }

    private static final class SingletonHolder {

        private static final MiscProvider INSTANCE = new MiscProvider();
    }
}
