/*
 * Dagger factory that builds a new StoriesPlayerImpl on every get() call, pulling each of its
 * eight dependencies from its Provider at that moment rather than when the factory is constructed.
 * The providers are stored as given and resolved in the order of the StoriesPlayerImpl
 * constructor, which puts the slideshow launcher last even though its field comes first here.
 */
package com.minonia.android.stories.sharalike;

import com.bridato.syncdrive.android.model.util.AuthenticationStorage;
import com.minonia.android.slideshows.ui.slideshow.core.SlideshowLauncher;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.common.ux.gui.dialogs.factory.DialogFactory;

import dagger.internal.Factory;
import app.dv.repo.FeatureState;
import app.description.GroupDescriptionItemManager;
import javax.inject.Provider;
import app.storydescription.DescriptionItemResolver;
import text.TextUtils2;

public final class StoriesPlayerImplFactory implements Factory
{
    private final Provider<Logger> logger;
    private final Provider<DescriptionItemResolver> repository;
    private final Provider<TextUtils2> stringUtils;
    private final Provider<GroupDescriptionItemManager> descriptionRepository;
    private final Provider<AuthenticationStorage> accountInfo;
    private final Provider<FeatureState> featureConfig;
    private final Provider<DialogFactory> dialogFactory;
    private final Provider<SlideshowLauncher> slideshowPlayer;

    public StoriesPlayerImplFactory(
            Provider<Logger> logger,
            Provider<DescriptionItemResolver> repository, Provider<TextUtils2> stringUtils,
            Provider<GroupDescriptionItemManager> descriptionRepository, Provider<AuthenticationStorage> accountInfo,
            Provider<FeatureState> featureConfig, Provider<DialogFactory> dialogFactory,
            Provider<SlideshowLauncher> slideshowPlayer)
    {
        this.logger = logger;
        this.repository = repository;
        this.stringUtils = stringUtils;
        this.descriptionRepository = descriptionRepository;
        this.accountInfo = accountInfo;
        this.featureConfig = featureConfig;
        this.dialogFactory = dialogFactory;
        this.slideshowPlayer = slideshowPlayer;
    }

    /**
     * Nothing is cached: two calls give two separate players, each holding whatever the providers
     * returned at that time. The raw Factory interface makes the return type Object.
     */
    @Override
    public Object get()
    {
        return new StoriesPlayerImpl(logger.get(), repository.get(), stringUtils.get(),
                descriptionRepository.get(), accountInfo.get(),
                featureConfig.get(), dialogFactory.get(),
                slideshowPlayer.get());
    }
}
