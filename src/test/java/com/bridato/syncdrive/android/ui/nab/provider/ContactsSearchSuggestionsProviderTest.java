/*
 * Registers the suggestions provider with Robolectric under the recent-contacts authority and
 * inserts one saved search through the content resolver. It then queries the search-suggest path
 * with the typed prefix as the only selection argument. The saved text must come back in the
 * text-1 column, and after the provider's clear helper the same query must return no rows.
 */
package com.bridato.syncdrive.android.ui.nab.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Recent contact searches are offered back as suggestions until the history is cleared. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchSuggestionsProviderTest {

    /**
     * This must be the authority used both to register the provider and in every URI; otherwise
     * the resolver finds no provider for the queries.
     */
    private static final String AUTHORITY = "com.minonia.search.suggest.recent.contacts";

    @Test
    public void savedContactSearchIsSuggestedUntilCleared() {
        Robolectric.setupContentProvider(ContactsSearchSuggestionsProvider.class, AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("display1", "Alice Smith");
        values.put("query", "Alice Smith");
        values.put("date", System.currentTimeMillis());
        resolver.insert(Uri.parse("content://" + AUTHORITY + "/suggestions"), values);

        assertEquals("Alice Smith", firstSuggestion(resolver, "Ali"));

        ContactsSearchSuggestionsProvider.clear(context);
        // Try-with-resources closes the cursor even when the count assertion fails.
        try (Cursor cursor = suggest(resolver, "Ali")) {
            assertEquals(0, cursor.getCount());
        }
    }

    private static Cursor suggest(ContentResolver resolver, String typed) {
        // The projection, selection and sort order are null; only "Ali" is passed, and it must
        // match the start of "Alice Smith".
        return resolver.query(Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY),
                null, null, new String[] {typed}, null);
    }

    private static String firstSuggestion(ContentResolver resolver, String typed) {
        try (Cursor cursor = suggest(resolver, typed)) {
            // On an empty cursor moveToFirst returns false, so the test fails here before any
            // column is read.
            assertTrue(cursor.moveToFirst());
            return cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1));
        }
    }
}
