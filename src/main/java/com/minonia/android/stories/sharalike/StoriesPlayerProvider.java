/*
 * Builds a new StoriesManagerImpl on each get() call from ten injected providers, resolving all
 * but the image reader at call time and passing them as values. The field names do not follow
 * their types, for example descriptionRepository holds a PreferenceStore and appConfig a
 * StoriesBroadcaster, so check the wiring against the Provider type parameters and the constructor
 * order.
 */
package com.minonia.android.stories.sharalike;

import android.content.Context;

import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;

import app.vault.callback.ItemListener;
import dagger.internal.Factory;
import javax.inject.Provider;
import pik.PlateformeSpecificImageReader;
import app.story.helper.StoryDbHelper;
import app.stories7.StoriesBroadcaster;
import app.stories7.StoriesFormatter;
import app.sync.api.PreferenceStore;

public final class StoriesPlayerProvider implements Factory
{
    private final Provider<Logger> logger;
    private final Provider<Context> context;
    private final Provider<StoryDbHelper> storyProvider;
    private final Provider<PreferenceStore> descriptionRepository;
    private final Provider<StoriesBroadcaster> appConfig;
    private final Provider<StoriesFormatter> cloudConfig;
    private final Provider<ServiceHelper> serviceHelper;
    private final Provider<PlateformeSpecificImageReader> imageReader;
    /**
     * Resolved once per get(), so each instance receives the value current when it was built.
     */
    private final Provider<Boolean> enabled;
    private final Provider<ItemListener> resourceProvider;
    
    public StoriesPlayerProvider(Provider<Logger> logger, Provider<Context> context,
                                       Provider<StoryDbHelper> storyProvider, Provider<PreferenceStore> descriptionRepository,
                                       Provider<StoriesBroadcaster> appConfig, Provider<StoriesFormatter> cloudConfig, Provider<ServiceHelper> serviceHelper,
                                       Provider<PlateformeSpecificImageReader> imageReader, Provider<Boolean> enabled,
                                       Provider<ItemListener> resourceProvider)
    {
        this.logger = logger;
        this.context = context;
        this.storyProvider = storyProvider;
        this.descriptionRepository = descriptionRepository;
        this.appConfig = appConfig;
        this.cloudConfig = cloudConfig;
        this.serviceHelper = serviceHelper;
        this.imageReader = imageReader;
        this.enabled = enabled;
        this.resourceProvider = resourceProvider;
    }
    
    /**
     * Arguments follow the StoriesManagerImpl constructor order, and every instance built here
     * receives the same image reader Provider object.
     */
    @Override
    public Object get() {
        // the image reader is handed over as a provider and resolved later
        return new StoriesManagerImpl(this.logger.get(),
                this.context.get(),
                this.storyProvider.get(),
                this.descriptionRepository.get(),
                this.appConfig.get(),
                this.cloudConfig.get(),
                this.serviceHelper.get(),
                this.imageReader, this.enabled.get(),
                this.resourceProvider.get());
    }
}
