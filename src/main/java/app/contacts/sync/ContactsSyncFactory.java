package app.contacts.sync;

import dagger.internal.Factory;

/**
 * {@link Factory} for creating a new instance of {@link BackUpObserverStore}.
 */
public final class ContactsSyncFactory implements Factory {

    /**
     * One shared factory instance, created lazily on first use by the holder idiom. Each get()
     * still returns a new store.
     */
    public static ContactsSyncFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new BackUpObserverStore();
    }

    /**
     * Class loading makes INSTANCE thread-safe without explicit locking.
     */
    private static final class SingletonHolder {

        private static final ContactsSyncFactory INSTANCE = new ContactsSyncFactory();

    }

}
