package app.story.helper;

import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.util.List;

/**
 * The stories table of StoryDb (story_description) and the media items of each story
 * (story_description_item); StoryDbHelper and SaveSelectionTask read and write stories through it.
 */
public interface StoryDao {

    /** The new row id, or -1 when the story was not stored. */
    long insertStory(StoryDescription story);

    /** One row id per item, -1 for an item whose media id is already stored. */
    List<Long> insertItems(List<StoryDescriptionItem2> items);

    StoryDescription getStory(long storyId);

    /** Up to count stories, newest first, after skipping offset of them. */
    List<StoryDescription> getStoriesPage(int count, int offset);

    /** Stories whose title matches the LIKE pattern (backslash escapes), newest first. */
    List<StoryDescription> searchStoriesByTitle(String pattern);

    StoryDescription getOldestStory();

    List<StoryDescriptionItem2> getItemsForStory(long storyId);

    int countStories();

    int updateStoryTitle(long storyId, String title);

    /** Deletes the story; its items go with it. */
    int deleteStory(long storyId);

    /** Deletes the items with the given media ids. */
    int deleteItems(List<StoryDescriptionItem2> items);

    int deleteAllStories();

    int deleteAllItems();
}
