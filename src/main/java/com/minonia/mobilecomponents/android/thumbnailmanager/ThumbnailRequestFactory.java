/*
 * Builds ImageDownloader data sessions for the image fetch layer. Each session shares the logger,
 * request builders, token provider, selection controller, network manager and settings injected
 * once at construction. Only the URL, the forceUseServer flag and an optional connection provider
 * change per call, and both public methods go through buildRequest. A MediaImage's connection
 * decides the provider: none when the connection is absent, the holder's provider for a
 * StringResultHolder, and rejection for any other type.
 */
package com.minonia.mobilecomponents.android.thumbnailmanager;

import app.request.ItemRequestParamsFactory;
import javax.inject.Provider;
import app.request.RequestBuilder;
import com.minonia.android.network.NetworkManager;
import com.minonia.android.util.Logger;
import app.settings.FeatureConfig;
import app.singleton.PlainObject;
import app.imagefetch.DataSession;
import app.imagefetch.ImageFetcherFactory;
import media.MediaImage;
import app.config5.SelectionController;

public class ThumbnailRequestFactory implements ImageFetcherFactory {

    private final RequestBuilder previewApi;
    private final ItemRequestParamsFactory cloudApi;
    private final PlainObject tokenProvider;
    private final SelectionController clock;
    private final NetworkManager networkClient;
    private final FeatureConfig settings;
    private final Logger logger;

    public ThumbnailRequestFactory(Logger logger, ItemRequestParamsFactory cloudApi,
                                   RequestBuilder previewApi,
                                   PlainObject tokenProvider,
                                   SelectionController clock,
                                   NetworkManager networkClient,
                                   FeatureConfig settings) {
        this.logger = logger;
        this.cloudApi = cloudApi;
        this.previewApi = previewApi;
        this.tokenProvider = tokenProvider;
        this.clock = clock;
        this.networkClient = networkClient;
        this.settings = settings;
    }

    /**
     * Each call creates a new downloader and passes a null connectionProvider through unchanged.
     */
    private ImageDownloader buildRequest(
            String url, boolean forceUseServer, Provider<String> connectionProvider) {
        return new ImageDownloader(logger, cloudApi, previewApi,
                connectionProvider, tokenProvider, url, clock,
                networkClient, forceUseServer, settings);
    }

    @Override
    public DataSession createUrlFetcher(String url, boolean forceUseServer) {
        // URL fetchers never carry a connection provider.
        return buildRequest(url, forceUseServer, null);
    }

    @Override
    public DataSession createMediaFetcher(MediaImage mediaImage) {
        Object connection = mediaImage.getConnection();
        if (connection == null) {
            return buildRequest(mediaImage.getUrl(), mediaImage.isForceUseServer(), null);
        } else {
            // A connection that is not a StringResultHolder is logged and rejected with a
            // RuntimeException containing the image's string form, so the caller gets no session.
            if (connection instanceof StringResultHolder) {
                return buildRequest(mediaImage.getUrl(),
                        mediaImage.isForceUseServer(), ((StringResultHolder) connection).getConnectionProvider());
            } else {
                this.logger.e("b", "The connection provided in the MediaImage should be of the type: "
                        + "Provider<OkHttpClient>: %s", mediaImage.toString());
                throw new RuntimeException("The connection provided in the MediaImage should be of the type:"
                        + " Provider<OkHttpClient>: " + mediaImage.toString());
            }
        }
    }
}
