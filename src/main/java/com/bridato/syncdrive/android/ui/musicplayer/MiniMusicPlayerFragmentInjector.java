/*
 * Dagger members injector for the mini player: injectMembers sets appPreferences from the
 * provider's current instance and stores the PlayNowDatabase provider itself, so the database is
 * looked up each time the fragment calls get. Either static helper can also be called on its own
 * to set one field.
 */
package com.bridato.syncdrive.android.ui.musicplayer;

import app.config.PreferenceStore;
import dagger.MembersInjector;
import javax.inject.Provider;

import com.bridato.syncdrive.android.model.util.PlayNowDatabase;

public final class MiniMusicPlayerFragmentInjector implements MembersInjector<MiniMusicPlayerFragment> {
    private final Provider<PreferenceStore> preferencesProvider;
    private final Provider<PlayNowDatabase> playNowProviderProvider;

    public MiniMusicPlayerFragmentInjector(Provider<PreferenceStore> preferencesProvider, Provider<PlayNowDatabase> playNowProviderProvider) {
        this.preferencesProvider = preferencesProvider;
        this.playNowProviderProvider = playNowProviderProvider;
    }

    @Override
    public void injectMembers(MiniMusicPlayerFragment instance) {
        injectPreferences(instance, preferencesProvider.get());
        injectPlayNowProvider(instance, playNowProviderProvider);
    }


    /**
     * Must run before onAttach, which registers the preference listener through appPreferences.
     */
    public static void injectPreferences(final MiniMusicPlayerFragment instance, final PreferenceStore preferences) {
        instance.appPreferences = preferences;
    }

    public static void injectPlayNowProvider(final MiniMusicPlayerFragment instance,
            final Provider<PlayNowDatabase> playNowProvider) {
        instance.playNowListProvider = playNowProvider;
    }

}
