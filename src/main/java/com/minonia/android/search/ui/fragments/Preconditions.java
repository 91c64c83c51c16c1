package com.minonia.android.search.ui.fragments;

/**
 * The contact list's change hash (ContactListExporter): a raw contact's version combined with its
 * starred flag, so that starring or unstarring a contact counts as a change like an edit does.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static int versionHash(int version, int starred) {
        return 31 * version + starred;
    }
}
