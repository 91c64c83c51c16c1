package app.sync.api;

import java.util.Date;
import java.util.List;

import stories.MediaStoryData;
import stories.StoryMetadata;

/**
 * Storage and lookup of story metadata and media story data, addressed by story id, namespace or
 * integer story type.
 */
public interface SyncEngine {
    List<StoryMetadata> getAllStories();
    void clearStories();

    String getStoredValue(String key);
    String getStoredValueOrDefault(String key, String defaultValue);

    StoryMetadata getLatestStory();

    String buildStoryId(String prefix, String namespace, Date timestamp);

    /**
     * Returns a MediaStoryData, which callers should use instead of assuming the argument was
     * modified in place.
     */
    MediaStoryData updateStory(MediaStoryData story);

    void removeStories(List<String> storyIds);

    void flush();

    List<String> getStoryIds(String namespace);

    /**
     * Returns an int count for the given ids, separate from getStoryCount, which takes no filter.
     */
    int countStories(List<String> storyIds);

    String getStoryType(String storyId);

    List<StoryMetadata> getStoriesPage(String type, int offset);

    StoryMetadata getStory(String storyId);

    int countStoriesMatching(String type, String query);

    int getStoryCount();

    void setEnabled(boolean enabled);

    /**
     * Starts generating flashbacks in the background.
     */
    void generateFlashbacks2();

    /**
     * Regenerates the stories when their next generation is due; deleteOlderData marks a run with changes.
     */
    void generateStories2(boolean deleteOlderData);

    /** The title the user gave the story, or null. */
    String getRenamedStoryTitle2(String storyId);

    List<String> getMediaIdsFromStory(String storyId);

    /** Drops media ids that no longer resolve to an item from every story. */
    void removeMediaIdsFromStories(List<String> mediaIds);

    int deleteStories(List<String> storyIds);

    void saveStory(int storyType, MediaStoryData storyData);

    List<StoryMetadata> getStoriesInRange(int startOffset, int count);

    List<String> getStoryIdsForType(int storyType);

    List<StoryMetadata> getStoriesForType(int storyType);
}
