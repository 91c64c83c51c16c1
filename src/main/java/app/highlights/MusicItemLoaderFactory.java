package app.highlights;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.util.Logger;

import app.storydescription.DescriptionItemResolver;
import app.dv.repo.FeatureState;
import app.imaging.ImageManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class MusicItemLoaderFactory implements d_2 {

    private final a_2<DescriptionItemResolver> descriptionManagerProvider;
    private final a_2<ImageManager> imageLoaderProvider;
    private final a_2<AuthenticationStorage> accessTokenProviderProvider;
    private final a_2<Logger> loggerProvider;
    private final a_2<FeatureState> featureConfigProvider;

    public MusicItemLoaderFactory(a_2<DescriptionItemResolver> descriptionManagerProvider,
                                  a_2<ImageManager> imageLoaderProvider, a_2<AuthenticationStorage> accessTokenProviderProvider,
                                  a_2<Logger> loggerProvider, a_2<FeatureState> featureConfigProvider) {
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
        return new MusicItemLoader(descriptionItemResolver,imageManager,authenticationStorage,logger,featureState);
    }

}
