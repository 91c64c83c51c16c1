/*
 * Dagger factory that builds a new MusicItemLoader on each get call. It resolves the loader's
 * description resolver, image manager, authentication storage, logger and feature state from their
 * providers.
 */
package app.highlights;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.storydescription.DescriptionItemResolver;
import app.dv.repo.FeatureState;
import imaging.ImageManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MusicItemLoaderFactory implements Factory {

    private final Provider<DescriptionItemResolver> descriptionManagerProvider;
    private final Provider<ImageManager> imageLoaderProvider;
    /**
     * Yields the authentication storage that the loader asks for a short-lived token each time it
     * resolves a music item.
     */
    private final Provider<AuthenticationStorage> accessTokenProviderProvider;
    private final Provider<Logger> loggerProvider;
    /**
     * Supplies the feature state whose feature code the loader passes into each resource link
     * request.
     */
    private final Provider<FeatureState> featureConfigProvider;

    public MusicItemLoaderFactory(Provider<DescriptionItemResolver> descriptionManagerProvider,
                                  Provider<ImageManager> imageLoaderProvider, Provider<AuthenticationStorage> accessTokenProviderProvider,
                                  Provider<Logger> loggerProvider, Provider<FeatureState> featureConfigProvider) {
        this.descriptionManagerProvider = descriptionManagerProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.accessTokenProviderProvider = accessTokenProviderProvider;
        this.loggerProvider = loggerProvider;
        this.featureConfigProvider = featureConfigProvider;
    }

    @Override
    public Object get() {
        DescriptionItemResolver descriptionItemResolver = descriptionManagerProvider.get();
        ImageManager imageManager = imageLoaderProvider.get();
        AuthenticationStorage authenticationStorage= accessTokenProviderProvider.get();
        Logger logger = loggerProvider.get();
        FeatureState featureState = featureConfigProvider.get();
        // The arguments follow the same order as this factory's constructor parameters and
        // MusicItemLoader's, so each provider maps to the parameter in the same position.
        return new MusicItemLoader(descriptionItemResolver,imageManager,authenticationStorage,logger,featureState);
    }

}
