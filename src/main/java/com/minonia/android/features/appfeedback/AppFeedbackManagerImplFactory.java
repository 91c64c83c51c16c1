/*
 * Dagger-style factory that builds a new AppFeedbackManagerImpl on each get() call, with no
 * caching here. It resolves eight of its ten providers at construction time of the manager. It
 * passes the API provider and the API module provider through unresolved, so the manager gets a
 * fresh API on each upload and a module on each setNetworkListener call. The raw Factory type
 * means get() returns Object and callers must cast.
 */
package com.minonia.android.features.appfeedback;

import app.config3.AppConfigManager;
import app.feedback.AppFeedbackApiModule;
import app.feedback.count.AppEventCounter;
import com.bridato.syncdrive.android.network.interfaces.appfeedback.AppFeedbackApi;
import com.minonia.android.features.appfeedback.config.ConfigUpdater;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import dagger.internal.Factory;
import javax.inject.Provider;
import storage.FeedbackStore;
import sdk.config.ConfigAccessor;

import java.util.concurrent.ThreadFactory;

public final class AppFeedbackManagerImplFactory implements Factory {
	private final Provider<AppEventCounter> appSettingsProvider;
	private final Provider<ConfigUpdater> feedbackConfigProvider;
	private final Provider<FeedbackStore> feedbackStoreProvider;
	private final Provider<Logger> loggerProvider;
	private final Provider<AppFeedbackApi> apiProvider;
	private final Provider<ThreadFactory> threadFactoryProvider;
	private final Provider<NetworkManager> requestFactoryProvider;
	private final Provider<AppConfigManager> resourceStringsProvider;
	private final Provider<ConfigAccessor> configManagerProvider;
	private final Provider<AppFeedbackApiModule> httpClientProvider;

	public AppFeedbackManagerImplFactory(Provider<AppEventCounter> appSettingsProvider,
										 Provider<ConfigUpdater> feedbackConfigProvider,
										 Provider<FeedbackStore> feedbackStoreProvider,
										 Provider<Logger> loggerProvider,
										 Provider<AppFeedbackApi> apiProvider,
										 Provider<ThreadFactory> threadFactoryProvider,
										 Provider<NetworkManager> requestFactoryProvider,
										 Provider<AppConfigManager> resourceStringsProvider,
										 Provider<ConfigAccessor> configManagerProvider,
										 Provider<AppFeedbackApiModule> httpClientProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.feedbackConfigProvider = feedbackConfigProvider;
        this.feedbackStoreProvider = feedbackStoreProvider;
        this.loggerProvider = loggerProvider;
        this.apiProvider = apiProvider;
        this.threadFactoryProvider = threadFactoryProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.resourceStringsProvider = resourceStringsProvider;
        this.configManagerProvider = configManagerProvider;
        this.httpClientProvider = httpClientProvider;
    }

	@Override
	public Object get() {
		// Argument order must follow the manager's constructor: event counter, config updater,
		// store, logger, API provider, thread factory, network manager, config manager, config
		// accessor, module provider.
		return new AppFeedbackManagerImpl(appSettingsProvider.get(), feedbackConfigProvider.get(), feedbackStoreProvider.get(),
				  loggerProvider.get(), apiProvider, threadFactoryProvider.get(), requestFactoryProvider.get(),
			resourceStringsProvider.get(), configManagerProvider.get(), httpClientProvider);
	}
}
