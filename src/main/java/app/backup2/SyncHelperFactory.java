package app.backup2;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import app.crypto.StringCipher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SharedPrefsObtaZoCache around the cipher and sets its preference manager after
 * construction.
 */
public final class SyncHelperFactory implements d_2 {
    private final a_2<StringCipher> helperProvider;
    private final a_2<PreferenceManager2> settingsProvider;

    public SyncHelperFactory(a_2<StringCipher> helperProvider, a_2<PreferenceManager2> settingsProvider) {
        this.helperProvider = helperProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        StringCipher stringCipher = this.helperProvider.get();
        SharedPrefsObtaZoCache cache = new SharedPrefsObtaZoCache(stringCipher);
        // The preference manager is set by field assignment, so the cache holds none until this
        // line runs.
        cache.preferenceManager = this.settingsProvider.get();
        return cache;
    }
}
