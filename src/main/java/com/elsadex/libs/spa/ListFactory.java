package com.elsadex.libs.spa;

import java.util.List;

/**
 * Makes the lists that several threads share (the synchronized lists of {@link ThreadSafeLists});
 * iterating one still needs synchronizing on it.
 */
public final class ListFactory {

    private ListFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> create() {
        return ThreadSafeLists.newSynchronizedList();
    }

    public static <T> List<T> newList() {
        return create();
    }
}
