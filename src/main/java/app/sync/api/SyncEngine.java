package app.sync.api;

import java.util.Date;
import java.util.List;

import stories.MediaStoryData;
import stories.StoryMetadata;

/**
 * Storage, generation and lookup of stories and flashbacks (story metadata and media story data);
 * StoriesManagerImpl implements it.
 */
public interface SyncEngine {
    List<StoryMetadata> getFlashbacks2();
    void clearStories();

    String getTitleNameFromFileName2(String fileName);
    String getFileIdFromFileName2(String fileName, String time);

    StoryMetadata getRecentFlashback2();

    String getImageAnalysis2(String mediaId, String remotePath, Date lastUpdateTime);

    /**
     * Returns a MediaStoryData, which callers should use instead of assuming the argument was
     * modified in place.
     */
    MediaStoryData autoSelectHeroItems2(MediaStoryData story);

    void removeMediaIdsFromStories(List<String> mediaIds);

    void generateFlashbacks2();

    List<String> getMediaIdsFromStory(String storyId);

    /**
     * Returns how many of the given flashbacks were deleted.
     */
    int deleteFlashbacks2(List<String> flashbacks);

    String getRenamedStoryTitle2(String storyId);

    List<StoryMetadata> getStoriesBasedOnSearchQuery(String query, int source);

    StoryMetadata getStory(String storyId);

    int renameStory2(String storyId, String name);

    int getStoryCount();

    void generateStories2(boolean deleteOlderData);

    int deleteStories(List<String> storyIds);

    void saveFlashback2(int lastDays, MediaStoryData story);

    /**
     * count stories from the 1-based startItem on.
     */
    List<StoryMetadata> getStories2(int count, int startItem);

    /**
     * Up to count stories of the list, starting at the story with the given id (the stories screen
     * reopened at that story).
     */
    List<StoryMetadata> getStoriesFrom(String storyId, int count);

    List<String> getFlashbackIdsSince(int source);

    List<StoryMetadata> getRecentStoryListBasedOnFlashbacks2(int lastDays);
}
