/*
 * Dagger factory held as a single lazily created instance in a holder class; each get call still
 * returns a new DataSession.
 */
package app.description3;

import com.minonia.mobilecomponents.android.nornelin.upload.transport.DataSession;
import dagger.internal.Factory;

public final class DataSessionProvider implements Factory {

    private static final class SingletonHolder {
        private static final DataSessionProvider INSTANCE = new DataSessionProvider();
    }

    public static DataSessionProvider getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new DataSession();
    }
}
