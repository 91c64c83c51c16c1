package com.bridato.syncdrive.android.model.datalayer.api.dv.user.impl;

import com.bridato.syncdrive.android.network.interfaces.generic.HttpApi;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.ixvavio.interfaces.dv.IxvaVio;
import com.minonia.mobilecomponents.android.nornelin.datalayer.gui.callback.TransportCallback;
import com.minonia.mobilecomponents.android.nornelin.upload.service.UploadService;
import com.minonia.mockable.java.lang.ThreadUtils;

import app.auth6.AuthSession;
import app.config4.ConfigManager;
import app.feature.FeatureManager;
import app.network.headers2.RequestHeaderBuilder;
import app.transfer4.HttpRequestFactory;
import app.httpauth.HttpAuthHeaders;
import app.download.MediaFileHelper;
import app.factory.presenter.FileNodeParserFactory;
import app.request2.FileRequestBuilder;
import app.io3.FileInputStreamFactory;
import transfer4.NorneLinManager;
import app.upload.content.ContentManagerFactory;

/**
 * A factory for creating DvFileRepository objects.
 */
public class DvFileRepositoryFactory {

	/** The logger provider. */
	private final javax.inject.Provider<Logger> loggerProvider;
	
	/** The config provider. */
	private final javax.inject.Provider<ConfigManager> configProvider;
	
	/** The user session provider. */
	private final javax.inject.Provider<AuthSession> userSessionProvider;
	
	/** The dv service provider. */
	private final javax.inject.Provider<ContentManagerFactory> dvServiceProvider;
	
	/** The request builder provider. */
	private final javax.inject.Provider<FileRequestBuilder> requestBuilderProvider;
	
	/** The parser provider. */
	private final javax.inject.Provider<FileNodeParserFactory> parserProvider;
	
	/** The thread utils provider. */
	private final javax.inject.Provider<ThreadUtils> threadUtilsProvider;
	
	/** The DV API provider. */
	private final javax.inject.Provider<IxvaVio> ixvaVioProvider;
	
	/** The http API provider. */
	private final javax.inject.Provider<HttpApi> httpApiProvider;
	
	/** The header builder provider. */
	private final javax.inject.Provider<RequestHeaderBuilder> headerBuilderProvider;
	
	/** The session provider. */
	private final javax.inject.Provider<NorneLinManager> sessionProvider;
	
	/** The token provider. */
	private final javax.inject.Provider<String> tokenProvider;
	
	/** The media file helper provider. */
	private final javax.inject.Provider<MediaFileHelper> urlFactoryProvider;
	
	/** The transfer provider. */
	private final javax.inject.Provider<FileInputStreamFactory> transferProvider;

    private final javax.inject.Provider<HttpAuthHeaders> callbackProvider;

    private final javax.inject.Provider<HttpRequestFactory> queueProvider;

    private final javax.inject.Provider<UploadService> uploadServiceProvider;

    private final javax.inject.Provider<FeatureManager> retryPolicyProvider;

	/**
	 * Instantiates a new DV file repository factory.
	 *
	 * @param loggerProvider the logger provider
	 * @param configProvider the config provider
	 * @param userSessionProvider the user session provider
	 * @param dvServiceProvider the dv service provider
	 * @param requestBuilderProvider the request builder provider
	 * @param parserProvider the parser provider
	 * @param threadUtilsProvider the thread utils provider
	 * @param ixvaVioProvider the DV api provider
	 * @param httpApiProvider the http api provider
	 * @param headerBuilderProvider the header builder provider
	 * @param sessionProvider the session provider
	 * @param tokenProvider the token provider
	 * @param urlFactoryProvider the media file helper provider
	 * @param transferProvider the transfer provider
	 */
    public DvFileRepositoryFactory(javax.inject.Provider<Logger> loggerProvider,
                                   javax.inject.Provider<ConfigManager> configProvider,
			javax.inject.Provider<AuthSession> userSessionProvider,
			javax.inject.Provider<ContentManagerFactory> dvServiceProvider,
			javax.inject.Provider<FileRequestBuilder> requestBuilderProvider,
			javax.inject.Provider<FileNodeParserFactory> parserProvider,
			javax.inject.Provider<ThreadUtils> threadUtilsProvider,
			javax.inject.Provider<IxvaVio> ixvaVioProvider,
			javax.inject.Provider<HttpApi> httpApiProvider,
			javax.inject.Provider<RequestHeaderBuilder> headerBuilderProvider,
			javax.inject.Provider<NorneLinManager> sessionProvider,
			javax.inject.Provider<String> tokenProvider,
			javax.inject.Provider<MediaFileHelper> urlFactoryProvider,
			javax.inject.Provider<FileInputStreamFactory> transferProvider,
            javax.inject.Provider<HttpAuthHeaders> callbackProvider,
            javax.inject.Provider<HttpRequestFactory> queueProvider,
            javax.inject.Provider<UploadService> uploadServiceProvider,
                                   javax.inject.Provider<FeatureManager> retryPolicyProvider) {
		// The numbers are 1-based indexes of the arguments, used only in the exception message.
		this.loggerProvider = checkNotNull(loggerProvider, 1);
		this.configProvider = checkNotNull(configProvider, 2);
		this.userSessionProvider = checkNotNull(userSessionProvider, 3);
		this.dvServiceProvider = checkNotNull(dvServiceProvider, 4);
		this.requestBuilderProvider = checkNotNull(requestBuilderProvider, 5);
		this.parserProvider = checkNotNull(parserProvider, 6);
		this.threadUtilsProvider = checkNotNull(threadUtilsProvider, 7);
		this.ixvaVioProvider = checkNotNull(ixvaVioProvider, 8);
		this.httpApiProvider = checkNotNull(httpApiProvider, 9);
		this.headerBuilderProvider = checkNotNull(headerBuilderProvider, 10);
		this.sessionProvider = checkNotNull(sessionProvider, 11);
		this.tokenProvider = checkNotNull(tokenProvider, 12);
		this.urlFactoryProvider = checkNotNull(urlFactoryProvider, 13);
		this.transferProvider = checkNotNull(transferProvider, 14);
        this.callbackProvider = checkNotNull(callbackProvider, 15);
        this.queueProvider = checkNotNull(queueProvider, 16);
        this.uploadServiceProvider = checkNotNull(uploadServiceProvider, 17);
        this.retryPolicyProvider = checkNotNull(retryPolicyProvider, 18);
    }

	/**
	 * Check not null.
	 *
	 * @param reference the reference
	 * @param argumentIndex the argument index
	 * @return the reference
	 */
	private static <T> T checkNotNull(T reference, int argumentIndex) {
		// Fails fast on a null provider or a null provided value, and names its position in the
		// message.
		if (reference == null) {
			throw new NullPointerException(
					"@AutoFactory method argument is null but is not marked @Nullable. Argument index: "
							+ argumentIndex);
		}
		return reference;
	}

	/**
	 * Creates a new DvFileRepository object.
	 *
	 * @param object the transport callback
	 * @return the DV file repository
	 */
	public DvFileRepository create(TransportCallback object) {
		// Some dependencies are resolved now and passed as instances, while others stay as
		// providers for the repository to resolve later. The index passed to each check is the
		// argument's position in this constructor call, not in the factory constructor, so 14 and
		// 15 refer to the media helper and the stream factory here.
		return new DvFileRepository(checkNotNull(loggerProvider.get(), 1),
                checkNotNull(configProvider.get(), 2),
				checkNotNull(userSessionProvider.get(), 3), dvServiceProvider,
				checkNotNull(requestBuilderProvider.get(), 5),
				checkNotNull(parserProvider.get(), 6),
				checkNotNull(threadUtilsProvider.get(), 7), ixvaVioProvider,
				object, httpApiProvider,
				checkNotNull(headerBuilderProvider.get(), 11), sessionProvider,
				tokenProvider,
				checkNotNull(urlFactoryProvider.get(), 14),
				checkNotNull(transferProvider.get(), 15),
                callbackProvider, queueProvider, uploadServiceProvider,
				checkNotNull(retryPolicyProvider.get(), 19));
	}
}
