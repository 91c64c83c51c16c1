/*
 * Dagger factory that builds a PlaylistLauncher. Each get() call fetches one value from every
 * provider, including a DescriptionItemResolver, and passes them by position into a new launcher,
 * so each call returns a separate instance.
 */
package app.storydescription;

import app.gallery.StoryItemHelper;
import app.di.placeholder.Placeholder;
import app.sync.api.PreferenceStore;
import app.sync.api.StateFlags;

import com.bridato.syncdrive.android.ui.util.AlbumActionLauncherFactory;
import com.minonia.android.util.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistLauncherFactory implements Factory<PlaylistLauncher> {
	private final Provider<Logger> loggerProvider;
	private final Provider<DescriptionItemResolver> descriptionItemProviderProvider;
	private final Provider<AlbumActionLauncherFactory> albumActionLauncherFactoryProvider;
	private final Provider<Placeholder> playlistConfigProvider;
    /**
     * Holds the provider for StoryItemHelper, which is stored from the constructor parameter named
     * provider.
     */
    private final Provider<StoryItemHelper> settingsProvider;
	/**
	 * Supplies the PreferenceStore, while featureFlagsProvider below supplies the StateFlags. The
	 * types, not the names, decide which launcher argument each one fills.
	 */
	private final Provider<PreferenceStore> flagsProvider;
	private final Provider<StateFlags> featureFlagsProvider;

	public PlaylistLauncherFactory(
			Provider<Logger> loggerProvider,
			Provider<DescriptionItemResolver> descriptionItemProviderProvider,
			Provider<AlbumActionLauncherFactory> albumActionLauncherFactoryProvider,
			Provider<Placeholder> playlistConfigProvider,
            Provider<StoryItemHelper>  provider,
			Provider<PreferenceStore> flagsProvider,
			Provider<StateFlags> featureFlagsProvider) {
		// Providers are stored as given, and nothing is fetched until get() runs.
		this.loggerProvider = loggerProvider;
		this.descriptionItemProviderProvider = descriptionItemProviderProvider;
		this.albumActionLauncherFactoryProvider = albumActionLauncherFactoryProvider;
		this.playlistConfigProvider = playlistConfigProvider;
        settingsProvider = provider;
		this.flagsProvider = flagsProvider;
		this.featureFlagsProvider = featureFlagsProvider;
	}

	@Override
	public PlaylistLauncher get() {
		Logger logger = loggerProvider.get();
		DescriptionItemResolver descriptionItemProvider =
			descriptionItemProviderProvider.get();
		AlbumActionLauncherFactory albumActionLauncherFactory = albumActionLauncherFactoryProvider.get();
		Placeholder playlistConfig = playlistConfigProvider.get();
        StoryItemHelper storyItemHelper = settingsProvider.get();
		PreferenceStore settings =
			flagsProvider.get();
		StateFlags flags =
				featureFlagsProvider.get();
		// The order must match the PlaylistLauncher constructor. All seven arguments have distinct
		// types, so a swap fails to compile.
		return new PlaylistLauncher(
				logger,
                descriptionItemProvider,
                albumActionLauncherFactory,
                playlistConfig,
				storyItemHelper,
				settings,
				flags
		);
	}

}
