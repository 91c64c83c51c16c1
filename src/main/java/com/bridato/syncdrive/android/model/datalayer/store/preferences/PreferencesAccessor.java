package com.bridato.syncdrive.android.model.datalayer.store.preferences;

import android.content.SharedPreferences;

/**
 * Direct access to the preferences file behind a settings store, for reads and edits that the
 * store's own methods don't offer.
 */
public interface PreferencesAccessor {

    SharedPreferences getSharedPreferences();

    SharedPreferences getPreferences();
}
