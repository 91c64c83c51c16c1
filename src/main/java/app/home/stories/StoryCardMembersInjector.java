/*
 * Sets the injected fields of a StoryDetailsView, which StoryCardClickListener reads on every tap.
 * injectMembers takes one value from each provider and hands it to the matching static setter. The
 * setters write straight into the view's fields, so those fields cannot be private, and each
 * setter can also be called on its own.
 */
package app.home.stories;

import app.analytics.AnalyticsTracker;
import dagger.MembersInjector;
import javax.inject.Provider;
import app.gallery.StoryItemHelper;
import app.di.placeholder.Placeholder;
import app.lazy.SettingsHolder;
import app.stories2.StoryDescriptionCache;
import app.stories8.StoryItemListener;

public final class StoryCardMembersInjector implements MembersInjector<StoryDetailsView> {
    private final Provider<AnalyticsTracker> analyticsProvider;
    private final Provider<SettingsHolder> imageLoaderProvider;
    private final Provider<Placeholder> navigatorProvider;
    private final Provider<StoryItemListener> storyTrackerProvider;
    private final Provider<StoryDescriptionCache> storyItemProviderProvider;
    private final Provider<StoryItemHelper> thumbnailsProvider;

    public StoryCardMembersInjector(Provider<AnalyticsTracker> analyticsProvider, Provider<SettingsHolder> imageLoaderProvider, Provider<Placeholder> navigatorProvider, Provider<StoryItemListener> storyTrackerProvider, Provider<StoryDescriptionCache> storyItemProviderProvider, Provider<StoryItemHelper> thumbnailsProvider) {
        this.analyticsProvider = analyticsProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.navigatorProvider = navigatorProvider;
        this.storyTrackerProvider = storyTrackerProvider;
        this.storyItemProviderProvider = storyItemProviderProvider;
        this.thumbnailsProvider = thumbnailsProvider;
    }

    @Override
    public void injectMembers(StoryDetailsView instance) {
        // Each provider is asked once per injectMembers call, and each setter writes a different
        // field.
        injectAnalytics(instance, analyticsProvider.get());
        injectImageLoader(instance, imageLoaderProvider.get());
        injectNavigator(instance, navigatorProvider.get());
        injectStoryTracker(instance, storyTrackerProvider.get());
        injectStoryItemProvider(instance, storyItemProviderProvider.get());
        injectThumbnails(instance, thumbnailsProvider.get());
    }

    public static void injectAnalytics(StoryDetailsView instance, AnalyticsTracker analytics) {
        instance.analytics = analytics;
    }

    /**
     * The imageLoader is stored as bitmapLoader, which the click listener requires to be non-null
     * before opening a story.
     */
    public static void injectImageLoader(StoryDetailsView instance, SettingsHolder imageLoader) {
        instance.bitmapLoader = imageLoader;
    }

    /**
     * navigator becomes intentFactory, which the click listener requires to be non-null in both
     * branches.
     */
    public static void injectNavigator(StoryDetailsView instance, Placeholder navigator) {
        instance.intentFactory = navigator;
    }

    /**
     * storyTracker becomes storyBinder, a field StoryCardClickListener does not read.
     */
    public static void injectStoryTracker(StoryDetailsView instance, StoryItemListener storyTracker) {
        instance.storyBinder = storyTracker;
    }

    /**
     * storyItemProvider becomes storyDataSource, where the click listener caches each opened item
     * by its story id.
     */
    public static void injectStoryItemProvider(StoryDetailsView instance, StoryDescriptionCache storyItemProvider) {
        instance.storyDataSource = storyItemProvider;
    }

    /**
     * thumbnails becomes cardStyler, which the click listener uses to resolve the opened screen's
     * title.
     */
    public static void injectThumbnails(StoryDetailsView instance, StoryItemHelper thumbnails) {
        instance.cardStyler = thumbnails;
    }
}
