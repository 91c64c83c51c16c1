/*
 * Builds a new SharedPrefsObtaZoCache on each get. The cache is constructed around a StringCipher
 * and then receives a PreferenceManager2 from the second provider.
 */
package app.backup2;

import com.bridato.syncdrive.android.model.util.PreferenceManager2;

import app.crypto.StringCipher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SharedPrefsObtaZoCache around the cipher and sets its preference manager after
 * construction.
 */
public final class SyncHelperFactory implements Factory {
    private final Provider<StringCipher> helperProvider;
    private final Provider<PreferenceManager2> settingsProvider;

    public SyncHelperFactory(Provider<StringCipher> helperProvider, Provider<PreferenceManager2> settingsProvider) {
        this.helperProvider = helperProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Object get() {
        StringCipher stringCipher = this.helperProvider.get();
        SharedPrefsObtaZoCache cache = new SharedPrefsObtaZoCache(stringCipher);
        // The field is assigned only after the constructor returns, so nothing inside the
        // SharedPrefsObtaZoCache constructor can see this preference manager.
        cache.preferenceManager = this.settingsProvider.get();
        return cache;
    }
}
