package com.minonia.android.stories.sharalike.generation.service;

import app.stories5.StoryListener;
import app.stories7.StoriesBroadcaster;
import app.sync.api.NotificationProvider;
import app.sync.api.PreferenceStore;

import com.minonia.android.common.service.ServiceHelper;
import dagger.MembersInjector;

/**
 * Sets each dependency straight into the service's fields; these must run before onCreate, which
 * already uses the notification provider.
 */
public final class StoryGenerationServiceMembersInjector implements MembersInjector<StoryGenerationService> {
    public static void injectStoryChangesHandler(final StoryGenerationService instance, final StoriesBroadcaster storyChangesHandler) {
        instance.storyChangesHandler = storyChangesHandler;
    }

    public static void injectStoryGenerator(final StoryGenerationService instance, final StoryListener storyGenerator) {
        instance.storyGenerator = storyGenerator;
    }

    /**
     * The same helper is returned by getServiceHelper, so it must be set before the base service
     * asks for it.
     */
    public static void injectServiceHelper(final StoryGenerationService instance, final ServiceHelper nvServiceHelper) {
        instance.serviceHelper = nvServiceHelper;
    }

    public static void injectForegroundNotifier(final StoryGenerationService instance, final NotificationProvider foregroundNotifier) {
        instance.foregroundNotifier = foregroundNotifier;
    }

    public static void injectStoryHelper(final StoryGenerationService instance, final PreferenceStore storyHelper) {
        instance.storyHelper = storyHelper;
    }
}
