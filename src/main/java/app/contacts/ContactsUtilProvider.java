/*
 * Supplies one shared factory through getInstance(), and its get() builds contacts utils that
 * report zero contacts.
 */
package app.contacts;

import dagger.internal.Factory;

/**
 * Provides a new {@link EmptyContactsUtil} on each request.
 */
public final class ContactsUtilProvider implements Factory {

    public static ContactsUtilProvider getInstance() {
        return ContactsUtilProvider.SingletonHolder.INSTANCE;
    }

    @Override
    public Object get() {
        return new EmptyContactsUtil();
    }

    /**
     * The JVM initialises this holder once, on the first getInstance() call, so INSTANCE is
     * created lazily and only once.
     */
    private static final class SingletonHolder {
        private static final ContactsUtilProvider INSTANCE = new ContactsUtilProvider();
    }
}
