/*
 * Fills a StoryGenerationService's dependencies from six providers: the logger through the
 * superclass's injector, and the other five through static setters that write the service's fields
 * directly. injectMembers calls get on each provider once per call, in a fixed order, so each
 * injection receives whatever its provider returns at that moment.
 */
package com.minonia.android.stories.sharalike.generation.service;

import app.stories5.StoryListener;
import app.stories7.StoriesBroadcaster;
import app.sync.api.NotificationProvider;
import app.sync.api.PreferenceStore;

import com.minonia.android.common.service.ForegroundIntentServiceMembersInjector;
import com.minonia.android.common.service.ServiceHelper;
import com.minonia.android.util.Logger;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class StoryGenerationServiceMembersInjector implements MembersInjector<StoryGenerationService> {
    private final Provider<Logger> logProvider;
    private final Provider<StoriesBroadcaster> storyChangesHandlerProvider;
    private final Provider<StoryListener> storyGeneratorProvider;
    private final Provider<ServiceHelper> serviceHelperProvider;
    private final Provider<NotificationProvider> foregroundNotifierProvider;
    private final Provider<PreferenceStore> storyHelperProvider;

    /**
     * Keeps the providers rather than their values, so the values are fetched at injection time
     * and not at construction.
     */
    public StoryGenerationServiceMembersInjector(Provider<Logger> logProvider, Provider<StoriesBroadcaster> storyChangesHandlerProvider, Provider<StoryListener> storyGeneratorProvider, Provider<ServiceHelper> serviceHelperProvider, Provider<NotificationProvider> foregroundNotifierProvider, Provider<PreferenceStore> storyHelperProvider) {
        this.logProvider = logProvider;
        this.storyChangesHandlerProvider = storyChangesHandlerProvider;
        this.storyGeneratorProvider = storyGeneratorProvider;
        this.serviceHelperProvider = serviceHelperProvider;
        this.foregroundNotifierProvider = foregroundNotifierProvider;
        this.storyHelperProvider = storyHelperProvider;
    }

    @Override
    public void injectMembers(StoryGenerationService instance) {
        // The logger field belongs to the superclass, so ForegroundIntentServiceMembersInjector
        // sets it.
        ForegroundIntentServiceMembersInjector.injectLog(instance, logProvider.get());
        injectStoryChangesHandler(instance, storyChangesHandlerProvider.get());
        injectStoryGenerator(instance, storyGeneratorProvider.get());
        injectServiceHelper(instance, serviceHelperProvider.get());
        injectForegroundNotifier(instance, foregroundNotifierProvider.get());
        injectStoryHelper(instance, storyHelperProvider.get());
    }

    /**
     * Each static setter can also inject one field on its own. They assign the service's
     * package-visible or protected fields, which works because this class shares the service's
     * package.
     */
    public static void injectStoryChangesHandler(final StoryGenerationService instance, final StoriesBroadcaster storyChangesHandler) {
        instance.storyChangesHandler = storyChangesHandler;
    }

    public static void injectStoryGenerator(final StoryGenerationService instance, final StoryListener storyGenerator) {
        instance.storyGenerator = storyGenerator;
    }

    public static void injectServiceHelper(final StoryGenerationService instance, final ServiceHelper nvServiceHelper) {
        // This value becomes what the service's getServiceHelper() returns.
        instance.serviceHelper = nvServiceHelper;
    }

    public static void injectForegroundNotifier(final StoryGenerationService instance, final NotificationProvider foregroundNotifier) {
        instance.foregroundNotifier = foregroundNotifier;
    }

    public static void injectStoryHelper(final StoryGenerationService instance, final PreferenceStore storyHelper) {
        // The PreferenceStore goes into the field named storyHelper.
        instance.storyHelper = storyHelper;
    }
}
