/*
 * Persists a SmartSelection as a story and its items through the StoryDbHelper DAO, then trims
 * stored stories to maxStoriesCount by deleting the oldest first. The story row is inserted first
 * so its id can be stamped on every item before the items are inserted. A story whose item inserts
 * fall short, as checked below, is deleted again.
 */
package stories3;

import app.contents.ElapsedTimeUtil;
import app.story.helper.StoryDbHelper;
import com.minonia.android.util.Logger;
import description2.Description;
import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.util.List;

public class SaveSelectionTask {

    private static final String TAG = "SaveSelectionAsStoryTask";

    private final Logger logger;

    private final StoryDbHelper storyDatabase;

    private final int maxStoriesCount;

    public SaveSelectionTask(Logger logger, StoryDbHelper storyDb, int maxStoriesCount) {
        this.logger = logger;
        this.storyDatabase = storyDb;
        this.maxStoriesCount = maxStoriesCount;
    }

    /**
     * Returns false when the story insert yields -1 or too few items insert. E.g. with 10 items
     * and minimumImagesCount 5, 7 inserted keeps the story while 3 deletes it. When every item
     * inserts, the story is kept even if there are fewer items than the minimum.
     */
    public boolean doSave2(SmartSelection smartSelection, final int minimumImagesCount) {
        logger.debug(TAG, "doSave()");
        StoryDescription storyDescription = smartSelection.getStoryDescription();
        long storyId = storyDatabase.getStoryDao().insertStory(storyDescription);
        storyDescription.setId(storyId);
        logger.debug(TAG, "doSave(), inserted storyId: %d", storyId);

        if (storyId != -1) {
            // Items must carry the new story id before insertion, and these are the selection's
            // own list objects, so the caller's items are changed too.
            for (StoryDescriptionItem2 item : smartSelection.getItems()) {
                item.setStoryId(storyId);
            }
            List<Long> insertedItemIds = storyDatabase.getStoryDao().insertItems(smartSelection.getItems());
            logger.debug(TAG, "doSave(), insertedItemIds: %s", insertedItemIds);
            
            // remove story which doesn't have enough images
            int insertedCount = storyDatabase.countPositiveIds(insertedItemIds);
            if (insertedCount != smartSelection.getItemsSize() &&
                    (insertedCount == 0 || insertedCount < minimumImagesCount) ) {
                logger.error(TAG, "ERROR in doSave(), insertedCount: %d when smartSelection.getItemsSize(): %d and minimumImagesCount: %d, so remove story",
                        insertedCount, smartSelection.getItemsSize(), minimumImagesCount);
                storyDatabase.getStoryDao().deleteStory(storyId);
                return false;
            }

            logger.debug(TAG, "removeExpiredStories()");
            long allStartedAt = System.currentTimeMillis();

            // remove oldest stories to have only maxStoriesCount stories to show
            int count = storyDatabase.getStoryDao().countStories();
            logger.debug(TAG, "removeExpiredStories(), count: %d, max_stories_count: %d", count, maxStoriesCount);
            // Each pass subtracts what deleteStory returns. The loop stops early when no oldest
            // story with a positive id is found, so a missing row cannot cause a null dereference.
            while (count > maxStoriesCount) {
                Description story = storyDatabase.getStoryDao().getOldestStory();
                logger.debug(TAG, "removeExpiredStories(), story to delete: %s", story);
                if (story == null || story.getId() <= 0) {
                    break;
                }
                count -= storyDatabase.getStoryDao().deleteStory(story.getId());
            }
            logger.debug(TAG, "removeExpiredStories(), time: %dms", ElapsedTimeUtil.elapsedSince(allStartedAt));
            
            return true;
        }
        return false;
    }
}
