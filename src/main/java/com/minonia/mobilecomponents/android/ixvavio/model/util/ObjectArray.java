package com.minonia.mobilecomponents.android.ixvavio.model.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Wraps an array or a collection for a log argument: its text, "[a, b, c]", is built only when a
 * log line formats it.
 */
public class ObjectArray<T> {

    private final Object[] items;

    public ObjectArray(T[] items) {
        this.items = items;
    }

    public ObjectArray(Collection<? extends T> items) {
        this.items = items == null ? null : items.toArray();
    }

    @Override
    public String toString() {
        return Arrays.toString(items);
    }
}
