/*
 * Dagger factory that builds a DescriptionItemResolver from ten injected providers. Each get()
 * call reads every provider once and passes the values by position into a new resolver. The
 * resolver's constructor then calls create() on the supplied ClientSyncManagerFactory, so every
 * resolver made here owns its own ClientSyncManager.
 */
package app.storydescription;

import app.clientsync.query.ClientSyncQueryService;
import app.description.RemoteDescriptionFactory;
import app.device.LocalFileDao;
import app.factory.helper.FolderItemMapper;
import app.net2.UrlCodec;
import app.stories.image.MediaItemSelector;
import app.sync.api.StateFlags;
import app.sync.api.SyncEngine;

import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.managers.ClientSyncManagerFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Only providers are stored here, and no dependency is fetched until get() runs.
 */
public final class DescriptionItemProviderFactory implements Factory<DescriptionItemResolver> {
	private final Provider<Logger> loggerProvider;
	private final Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider;
	private final Provider<ClientSyncQueryService> itemRepositoryProvider;
	private final Provider<UrlCodec> stringEncoderProvider;
	private final Provider<RemoteDescriptionFactory> descriptionItemBuilderProvider;
	/**
	 * Supplies the SyncEngine that the resolver later uses to remove unresolved media ids from
	 * stories.
	 */
	private final Provider<SyncEngine> mediaDeleterProvider;
	private final Provider<StateFlags> featureFlagsProvider;
	/**
	 * The LocalFileDao from this provider is passed by the resolver into every createDefaultItem
	 * call it makes.
	 */
	private final Provider<LocalFileDao> configProvider;
	private final Provider<MediaItemSelector> heroItemMapperProvider;
	private final Provider<FolderItemMapper> fileNodeMapperProvider;

	public DescriptionItemProviderFactory(
			Provider<Logger> loggerProvider,
			Provider<ClientSyncManagerFactory> clientSyncManagerFactoryProvider,
			Provider<ClientSyncQueryService> itemRepositoryProvider,
			Provider<UrlCodec> stringEncoderProvider,
			Provider<RemoteDescriptionFactory> descriptionItemBuilderProvider,
			Provider<SyncEngine> mediaDeleterProvider,
			Provider<StateFlags> featureFlagsProvider,
			Provider<LocalFileDao> configProvider,
			Provider<MediaItemSelector> heroItemMapperProvider,
			Provider<FolderItemMapper> fileNodeMapperProvider) {
		// Each provider is stored unchanged and none is called here, so building this factory has
		// no side effects.
		this.loggerProvider = loggerProvider;
		this.clientSyncManagerFactoryProvider = clientSyncManagerFactoryProvider;
		this.itemRepositoryProvider = itemRepositoryProvider;
		this.stringEncoderProvider = stringEncoderProvider;
		this.descriptionItemBuilderProvider = descriptionItemBuilderProvider;
		this.mediaDeleterProvider = mediaDeleterProvider;
		this.featureFlagsProvider = featureFlagsProvider;
		this.configProvider = configProvider;
		this.heroItemMapperProvider = heroItemMapperProvider;
		this.fileNodeMapperProvider = fileNodeMapperProvider;
	}

	@Override
	public DescriptionItemResolver get() {
		Logger logger = loggerProvider.get();
		ClientSyncManagerFactory clientSyncManagerFactory = clientSyncManagerFactoryProvider.get();
		ClientSyncQueryService itemRepository = itemRepositoryProvider.get();
		UrlCodec stringEncoder = stringEncoderProvider.get();
		RemoteDescriptionFactory descriptionItemBuilder =
			descriptionItemBuilderProvider.get();
		SyncEngine mediaDeleter =
			mediaDeleterProvider.get();
		StateFlags featureFlags =
				featureFlagsProvider.get();
		LocalFileDao config =
				configProvider.get();
		MediaItemSelector heroItemMapper =
			heroItemMapperProvider.get();
		FolderItemMapper fileNodeMapper =
			fileNodeMapperProvider.get();
		// The order must match the DescriptionItemResolver constructor. Every argument has a
		// distinct type, so a misordering fails to compile rather than passing the wrong
		// dependency.
		return new DescriptionItemResolver(logger,
                clientSyncManagerFactory,
                itemRepository,
				stringEncoder,
				descriptionItemBuilder,
				mediaDeleter,
				featureFlags,
				config,
				heroItemMapper,
				fileNodeMapper
		);
	}

}
