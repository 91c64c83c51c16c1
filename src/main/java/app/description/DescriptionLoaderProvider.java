/*
 * Builds a RemoteDescriptionFactory from thirteen injected dependencies, acting as a
 * dependency-injection factory. The constructor only stores the providers, and nothing is resolved
 * until get is called. Each call to get resolves twelve of the providers afresh and constructs a
 * new factory object. The FeatureManager provider is the only one handed over unresolved, so the
 * receiver decides when to obtain the FeatureManager.
 */
package app.description;

import media.description.Analytics2;

import app.auth6.AuthSession;

import app.clientsync.query.ClientSyncQueryService;

import app.config4.ConfigManager;
import app.config4.FeatureManager;

import app.dv.repo.DvFileService;

import app.mediastore.DownloadController;

import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;

import com.minonia.android.thumbnails.DvSaltUtil;

import com.minonia.android.util.Logger;

import com.minonia.salt.LinkBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DescriptionLoaderProvider implements Factory {
	private final Provider<AuthSession> sessionProvider;
	private final Provider<Logger> loggerProvider;
	private final Provider<GroupDescriptionItemManager> managerProvider;
	private final Provider<ConfigManager> configProvider;
	private final Provider<DateAndUrlConverter> settingsProvider;
	private final Provider<Analytics2> analyticsProvider;
	private final Provider<MimeTypeHelper> mimeHelperProvider;
	/**
	 * Field names do not follow the types they supply: this one yields a ClientSyncQueryService,
	 * the next a DvFileService, and syncSettingsProvider below a FeatureManager. Match by type
	 * when rewiring.
	 */
	private final Provider<ClientSyncQueryService> thumbnailProvider;
	private final Provider<DvFileService> slideshowProvider;
	private final Provider<LinkBuilder> linkBuilderProvider;
	private final Provider<FeatureManager> syncSettingsProvider;
	private final Provider<DownloadController> playbackProvider;
	private final Provider<DvSaltUtil> dvSaltUtilProvider;

	/**
	 * The parameter order differs from the field declaration order. The parameter syncProvider is
	 * stored as syncSettingsProvider. Providers are kept as given, with no null checks.
	 */
	public DescriptionLoaderProvider(Provider<GroupDescriptionItemManager> managerProvider, Provider<ConfigManager> configProvider, Provider<Logger> loggerProvider, Provider<DateAndUrlConverter> settingsProvider, Provider<Analytics2> analyticsProvider, Provider<AuthSession> sessionProvider, Provider<MimeTypeHelper> mimeHelperProvider, Provider<ClientSyncQueryService> thumbnailProvider, Provider<DvFileService> slideshowProvider, Provider<LinkBuilder> linkBuilderProvider, Provider<FeatureManager> syncProvider, Provider<DownloadController> playbackProvider, Provider<DvSaltUtil> dvSaltUtilProvider) {
		this.managerProvider = managerProvider;
		this.configProvider = configProvider;
		this.loggerProvider = loggerProvider;
		this.settingsProvider = settingsProvider;
		this.analyticsProvider = analyticsProvider;
		this.sessionProvider = sessionProvider;
		this.mimeHelperProvider = mimeHelperProvider;
		this.thumbnailProvider = thumbnailProvider;
		this.slideshowProvider = slideshowProvider;
		this.linkBuilderProvider = linkBuilderProvider;
		this.syncSettingsProvider = syncProvider;
		this.playbackProvider = playbackProvider;
		this.dvSaltUtilProvider = dvSaltUtilProvider;
	}

	/**
	 * Resolves the providers in the same order as the constructor parameters and returns a new
	 * RemoteDescriptionFactory. Whether the resolved objects are shared between calls depends on
	 * each Provider's own implementation.
	 */
	@Override
	public Object get() {
		GroupDescriptionItemManager items = managerProvider.get();
		ConfigManager config = configProvider.get();
		Logger logger = loggerProvider.get();
		DateAndUrlConverter converter = settingsProvider.get();
		Analytics2 analytics = analyticsProvider.get();
		AuthSession session = sessionProvider.get();
		MimeTypeHelper mimeHelper = mimeHelperProvider.get();
		ClientSyncQueryService thumbnails = thumbnailProvider.get();
		DvFileService storage = slideshowProvider.get();
		LinkBuilder linkBuilder = linkBuilderProvider.get();
		// passed on as a provider, resolved lazily by the factory
		Provider<FeatureManager> syncFeature = syncSettingsProvider;
		DownloadController playback = playbackProvider.get();
		DvSaltUtil dvSaltUtil = dvSaltUtilProvider.get();

		// The thirteen arguments keep the constructor's parameter order, with the FeatureManager
		// still wrapped in its Provider.
		return new RemoteDescriptionFactory(
				items, config, logger, converter, analytics, session,
				mimeHelper, thumbnails, storage, linkBuilder, syncFeature, playback, dvSaltUtil
		);
	}
}
