/*
 * Dagger factory whose single instance is created lazily through a holder class; each get call
 * returns a new NetworkErrorListener.
 */
package app.description3;

import dagger.internal.Factory;

public final class NetworkErrorListenerProvider implements Factory {

    private static final class SingletonHolder {
        private static final NetworkErrorListenerProvider INSTANCE = new NetworkErrorListenerProvider();
    }

    public static NetworkErrorListenerProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new NetworkErrorListener();
    }
}
