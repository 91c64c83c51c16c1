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

/**
 * Assembles a RemoteDescriptionFactory from thirteen injected providers.
 */
public final class DescriptionLoaderProvider implements d_2 {
	private final a_2<AuthSession> sessionProvider;
	private final a_2<Logger> loggerProvider;
	private final a_2<GroupDescriptionItemManager> managerProvider;
	private final a_2<ConfigManager> configProvider;
	private final a_2<DateAndUrlConverter> settingsProvider;
	private final a_2<Analytics2> analyticsProvider;
	private final a_2<MimeTypeHelper> mimeHelperProvider;
	private final a_2<ClientSyncQueryService> thumbnailProvider;
	private final a_2<DvFileService> slideshowProvider;
	private final a_2<LinkBuilder> linkBuilderProvider;
	private final a_2<FeatureManager> syncSettingsProvider;
	private final a_2<DownloadController> playbackProvider;
	private final a_2<DvSaltUtil> dvSaltUtilProvider;

	/**
	 * The constructor order differs from the field order and from the factory's argument order;
	 * keep each provider matched to its field by name.
	 */
	public DescriptionLoaderProvider(a_2<GroupDescriptionItemManager> managerProvider, a_2<ConfigManager> configProvider, a_2<Logger> loggerProvider, a_2<DateAndUrlConverter> settingsProvider, a_2<Analytics2> analyticsProvider, a_2<AuthSession> sessionProvider, a_2<MimeTypeHelper> mimeHelperProvider, a_2<ClientSyncQueryService> thumbnailProvider, a_2<DvFileService> slideshowProvider, a_2<LinkBuilder> linkBuilderProvider, a_2<FeatureManager> syncProvider, a_2<DownloadController> playbackProvider, a_2<DvSaltUtil> dvSaltUtilProvider) {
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
		a_2<FeatureManager> syncFeature = syncSettingsProvider;
		DownloadController playback = playbackProvider.get();
		DvSaltUtil dvSaltUtil = dvSaltUtilProvider.get();

		// The argument order must match the RemoteDescriptionFactory constructor; several of these
		// arguments are not distinguished only by position, so a swap may not fail to compile.
		return new RemoteDescriptionFactory(
				items, config, logger, converter, analytics, session,
				mimeHelper, thumbnails, storage, linkBuilder, syncFeature, playback, dvSaltUtil
		);
	}
}
