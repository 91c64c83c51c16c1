/*
 * Builds an Equivalences for dependency injection from one SMS translator and one MMS translator,
 * each taken from its provider.
 */
package app.rcs;

import com.minonia.mobilecomponents.android.messageminder.rcs.Equivalences;

import dagger.internal.Factory;

public final class EquivalencesFactory implements Factory {

    private final javax.inject.Provider<RcsToSmsTranslator> primaryProvider;

    private final javax.inject.Provider<RcsToMmsTranslator> secondaryProvider;

    public EquivalencesFactory(javax.inject.Provider<RcsToSmsTranslator> primaryProvider, javax.inject.Provider<RcsToMmsTranslator> secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public Object get() {
        // A new Equivalences is created on every call, with the SMS translator first and the MMS
        // translator second, as both providers are asked again each time.
        return new Equivalences(this.primaryProvider.get(), this.secondaryProvider.get());
    }
}
