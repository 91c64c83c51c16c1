/*
 * Keeps the history of recent contact searches through Android's SearchRecentSuggestionsProvider,
 * storing past queries under one authority in DATABASE_MODE_QUERIES mode; clear erases that
 * history.
 */
package com.bridato.syncdrive.android.ui.nab.provider;

import android.content.Context;
import android.content.SearchRecentSuggestionsProvider;
import android.provider.SearchRecentSuggestions;

public class ContactsSearchSuggestionsProvider extends
		SearchRecentSuggestionsProvider {

    private static final String AUTHORITY = "com.minonia.search.suggest.recent.contacts";

	private static final int MODE = DATABASE_MODE_QUERIES;

    public ContactsSearchSuggestionsProvider() {
		setupSuggestions(AUTHORITY, MODE);
	}

	public static void clear(Context context) {
		suggestions(context).clearHistory();
	}

	/**
	 * Builds a new SearchRecentSuggestions on every call, using the same AUTHORITY and MODE as
	 * setupSuggestions so that it reaches the same history.
	 */
	private static SearchRecentSuggestions suggestions(final Context context) {
		return new SearchRecentSuggestions(context, AUTHORITY, MODE);
	}

}
