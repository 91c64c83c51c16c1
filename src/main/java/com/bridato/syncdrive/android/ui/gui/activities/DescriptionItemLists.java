package com.bridato.syncdrive.android.ui.gui.activities;

import java.util.ArrayList;

/**
 * Builds the one-item lists that the item actions (download, delete, favorite, move) take when a
 * single description item is acted on.
 */
public final class DescriptionItemLists {

    private DescriptionItemLists() {
    }

    /**
     * A new mutable list holding just the given item.
     */
    public static <T> ArrayList<T> createArrayListOf(T item) {
        ArrayList<T> list = new ArrayList<>(1);
        list.add(item);
        return list;
    }
}
