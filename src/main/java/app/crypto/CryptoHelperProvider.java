/*
 * Dagger factory whose single shared instance is created lazily by a holder class and returns a
 * new CryptoHelper on each get().
 */
package app.crypto;


import dagger.internal.Factory;
public final class CryptoHelperProvider implements Factory {

    public static CryptoHelperProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new CryptoHelper();
    }

    private static final class InstanceHolder {
        private static final CryptoHelperProvider INSTANCE = new CryptoHelperProvider();
    }
}
