package app.stories;

import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.sync.api.StateFlags;

/**
 * The stories feature flags that the story screens, the story player, the highlights and the context
 * menus read through {@link StateFlags}. Each answer is read when asked, so a client config that
 * arrives later is seen. Flags with no setting of their own are feature-list flags of the client
 * config (keys from what they switch), off unless it sends them.
 */
public class StoriesFeatureFlags implements StateFlags {
    private final FeatureManager featureManager;
    private final ConfigManager configManager;

    public StoriesFeatureFlags(FeatureManager featureManager, ConfigManager configManager) {
        this.featureManager = featureManager;
        this.configManager = configManager;
    }

    /** A played story takes the subtitle of the group it was started from when it has none. */
    @Override
    public boolean isEnabled() {
        return featureManager.isFeatureEnabled("storySubtitleFromGroup");
    }

    /** Media ids of stories that no longer resolve to an item are removed from the client's stories. */
    @Override
    public boolean isPaused() {
        return featureManager.isFeatureEnabled("smartAlbums");
    }

    /** Stories (and albums) can be played: the play button of the gallery screen. */
    @Override
    public boolean isRunning() {
        return featureManager.isStoriesEnabled();
    }

    /** Saved stories (story videos): their tab and filter options show only with the saved stories service. */
    @Override
    public boolean isStopped() {
        return !featureManager.isSaveAlbumHidden();
    }

    /** The most items a story may be made of (the collage limit of the stories service). */
    @Override
    public int getState() {
        return configManager.getCollageMaxPhotos2();
    }

    /** A story card's subtitle counts the story's items instead of giving its date. */
    @Override
    public boolean isConnected() {
        return featureManager.isFeatureEnabled("storyItemsCount");
    }

    /** Highlights are made from the device's own assets, so an item without a thumbnail is left out. */
    @Override
    public boolean isCancelled() {
        return featureManager.isAssetRequiredForStoryGeneration();
    }

    /** Selected items that a story cannot use are reported before it plays. */
    @Override
    public boolean isReady() {
        return featureManager.isFeatureEnabled("storyIneligibleItemsWarning");
    }

    /** Highlights take every media type; otherwise only photos that are no HEIC files. */
    @Override
    public boolean isIdle() {
        return featureManager.isFeatureEnabled("highlightsAllMediaTypes");
    }

    /** An album created from a story's items is marked as a story album (category 2). */
    @Override
    public boolean hasError() {
        return featureManager.isFeatureEnabled("storyAlbumCategory");
    }

    /** Items can be deleted from the client's own stories (smart albums). */
    @Override
    public boolean isDeleteAvailable() {
        return featureManager.isFeatureEnabled("smartAlbums");
    }

    /** The add-to-story and play-story actions follow the play story switch. */
    @Override
    public boolean isStoryActionAvailable() {
        return featureManager.isPlayStoryEnabled();
    }
}
