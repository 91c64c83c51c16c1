/*
 * Wraps the story and flashback DAOs of StoryDb: it reads rows, maps them through StoriesFormatter
 * into StoryMetadata, and inserts, renames and deletes stories and flashbacks. Story reads go
 * through toMediaStoryDescriptions or getStory3. These load each story's items, delete any story
 * that has none, and call StoriesBroadcaster once when such a delete removed a row. Flashback
 * reads set keywords from the media ids of each flashback's items, looked up by parsing the
 * metadata name as a numeric id. The DAOs are requested from storyDb on every call through
 * getStoryDao and getFlashbackDao.
 */
package app.story.helper;

import static app.contents.ElapsedTimeUtil.elapsedSince;
import static app.request2.ListLogHelper.newLoggedList;

import android.text.TextUtils;

import com.minonia.android.stories.api.dto.MediaStoryItem;
import com.minonia.android.stories.sharalike.db.StoryDb;
import com.minonia.android.util.Logger;
import description2.DescriptionItem2;
import description2.FlashbackDescription;
import description2.FlashbackDescriptionItem;
import description2.StoryDescription;
import description2.StoryDescriptionItem2;
import app.stories7.StoriesBroadcaster;
import app.stories7.StoriesFormatter;
import stories.MediaStoryData;
import stories.StoryMetadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StoryDbHelper {
    final Logger logger;

    private final StoryDb storyDb;

    private final StoriesFormatter mapper;

    private final StoriesBroadcaster changeNotifier;

    public StoryDbHelper(Logger logger, StoryDb storyDb, StoriesFormatter mapper, StoriesBroadcaster changeNotifier) {
        this.logger = logger;
        this.storyDb = storyDb;
        this.mapper = mapper;
        this.changeNotifier = changeNotifier;
    }

    /**
     * Empties the story tables and then the flashback tables, each time deleting description rows
     * before item rows. t times the whole run, while t2 is reset before each table pair so each
     * pair logs its own duration.
     */
    public void clearAll3() {
        logger.debug(TAG, "clearAll()");
        long t = System.currentTimeMillis();

        logger.debug(TAG, "clearAll()");
        long t2 = System.currentTimeMillis();

        int count = getStoryDao().deleteAllStories();
        logger.debug(TAG, "clearAll(), storyCount: %d", count);

        int deleted = getStoryDao().deleteAllItems();
        logger.debug(TAG, "clearAll(), storyItemsCount: %d, t: %dms", deleted, elapsedSince(t2));

        logger.debug(TAG, "clearAllFlashbacks()");
        t2 = System.currentTimeMillis();

        count = getFlashbackDao().deleteAllFlashbacks();
        logger.debug(TAG, "clearAllFlashbacks(), flashbacksCount: %d", count);

        deleted = getFlashbackDao().deleteAllItems();
        logger.debug(TAG, "clearAllFlashbacks(), flashbacksItemsCount: %d, t: %dms", deleted, elapsedSince(t2));

        logger.debug(TAG, "clearAll(), t: %dms", elapsedSince(t));
    }

    /**
     * Counts the entries greater than zero. saveFlashback3 uses it to count the item inserts that
     * returned a positive row id; for example, [5, -1, 7] gives 2.
     */
    public int countPositiveIds(List<Long> insertIds) {
        int count = 0;
        for (Long insertResult : insertIds) {
            if (insertResult > 0) {
                ++count;
            }
        }
        return count;
    }

    private static final String TAG = "StoryDbHelper";

    /**
     * Deletes flashbacks one id at a time and sums the per-call counts. Unlike deleteStories3, a
     * non-numeric id is not caught, so Long.parseLong throws out of the loop after the earlier ids
     * have already been deleted.
     */
    public int deleteFlashbacks3(List<String> storyIds) {
        logger.debug(TAG, "deleteFlashbacks(%s)", storyIds);

        int deleted = 0;
        for (String id : storyIds) {
            logger.debug(TAG, "deleteFlashback(%s)", id);
            long t = System.currentTimeMillis();
            int delete = getFlashbackDao().deleteFlashback(Long.parseLong(id));
            logger.debug(TAG, "deleteFlashback(), count: %d, t: %dms", delete, elapsedSince(t));
            deleted += delete;
        }

        logger.debug(TAG, "deleteFlashbacks(), deleted: %d", deleted);
        return deleted;
    }

    /**
     * Parses each id and deletes it through deleteStory3, summing the counts. An id that is not a
     * valid long is logged and skipped, so the remaining ids are still deleted. No change is
     * broadcast here.
     */
    public int deleteStories3(List<String> storyIds) {
        logger.debug(TAG, "deleteStories(%s)", storyIds);

        int deleted = 0;
        for (String id : storyIds) {
            try {
                long storyId = Long.parseLong(id);
                deleted += deleteStory3(storyId);
            } catch (NumberFormatException e) {
                logger.error(TAG, "deleteStories(), could not delete story with id : %d", id);
            }
        }

        logger.debug(TAG, "deleteStories(), deleted: %d", deleted);
        return deleted;
    }

    /**
     * Returns the DAO's delete count, which is 0 when no row has that id. Callers treat a positive
     * count as the signal that a change broadcast is due.
     */
    int deleteStory3(long storyId) {
        logger.debug(TAG, "deleteStory(%d)", storyId);

        int count = getStoryDao().deleteStory(storyId);
        logger.debug(TAG, "deleteStory(), delete result: %d", count);
        return count;
    }

    /**
     * Collects the ids, as strings, of the flashbacks that getFlashbacksAfterYear returns for
     * timeVal. The result list comes from newLoggedList and is filled here.
     */
    public List<String> getFlashbackIdsListSince2(int timeVal) {
        logger.debug(TAG, "getFlashbackIdsListSince(%d)", timeVal);

        long t = System.currentTimeMillis();

        List<FlashbackDescription> flashbackDescriptionList = getFlashbackDao().getFlashbacksAfterYear(timeVal);
        List<String> ids = newLoggedList(logger, TAG, "getFlashbackIdsListSince(), flashbackDescriptionList: %s", new Object[]{flashbackDescriptionList});
        for (FlashbackDescription item : flashbackDescriptionList) {
            ids.add(String.valueOf(item.getId()));
        }

        logger.debug(TAG, "getFlashbackIdsListSince(), ids: %s, t: %dms", ids, elapsedSince(t));
        return ids;
    }

    /**
     * Maps every flashback with buildDateSection and then sets each result's keywords to the media
     * ids of its items. getName() must hold a numeric id, because getMediaIdListFromFlashback2
     * parses it with Long.parseLong. When the DAO returns null, the result is an immutable empty
     * list and the keyword loop does nothing.
     */
    public List<StoryMetadata> getFlashbacks3() {
        logger.debug(TAG, "getFlashbacks()");
        long t = System.currentTimeMillis();
        List<FlashbackDescription> flashbackDescriptionList = getFlashbackDao().getAllFlashbacks();
        List<StoryMetadata> mediaStoryDescriptionList;
        if (flashbackDescriptionList != null) {
            mediaStoryDescriptionList = new ArrayList<>();
            for (FlashbackDescription flashbackDescription : flashbackDescriptionList) {
                mediaStoryDescriptionList.add(mapper.buildDateSection(flashbackDescription));
            }
        } else {
            mediaStoryDescriptionList = Collections.emptyList();
        }

        for (StoryMetadata item : mediaStoryDescriptionList) {
            List<String> keywords = getMediaIdListFromFlashback2(item.getName());
            item.setKeywords(keywords);
        }

        logger.debug(TAG, "getFlashbacks(), mediaStoryDescriptionList.size(): %d, t: %dms", mediaStoryDescriptionList.size(), elapsedSince(t));
        return mediaStoryDescriptionList;
    }

    FlashbackDao getFlashbackDao() {
        return storyDb.flashbackDao();
    }

    /**
     * An empty list short-circuits to an immutable empty result, so mapper.toIds is only ever
     * called with at least one item. This method serves both the story lookups and the flashback
     * lookups.
     */
    public List<String> getMediaIdListFromDescriptionItems(List<? extends DescriptionItem2> descriptionItems) {
        logger.debug(TAG, "getMediaIdListFromAbstractDescriptionItem(%s)", descriptionItems);

        if (!descriptionItems.isEmpty()) {

            List<String> mediaStoryItemList = mapper.toIds(descriptionItems);
            logger.debug(TAG, "getMediaIdListFromFlashback(), descriptionItems.size(): %d", descriptionItems.size());
            return mediaStoryItemList;
        } else {
            logger.debug(TAG, "getMediaIdListFromFlashback(), descriptionItems is empty");
            return Collections.emptyList();
        }
    }

    /**
     * Loads the items of the flashback with the parsed id and converts them into media ids. A
     * non-numeric storyId throws NumberFormatException to the caller.
     */
    public List<String> getMediaIdListFromFlashback2(String storyId) {
        long t = System.currentTimeMillis();
        logger.debug(TAG, "getMediaIdListFromFlashback(%s)", storyId);
        List<? extends DescriptionItem2> list = getFlashbackDao().getItemsForStory(Long.parseLong(storyId));
        List<String> mediaIdListFromFlashback = getMediaIdListFromDescriptionItems(list);
        logger.debug(TAG, "getMediaIdListFromFlashback(), list: %s, t: %dms", mediaIdListFromFlashback, elapsedSince(t));
        return mediaIdListFromFlashback;
    }

    /**
     * Does the same as the flashback variant, but reads from the story item table.
     */
    public List<String> getMediaIdListFromStory2(String storyId) {
        logger.debug(TAG, "getMediaIdListFromStory(%s)", storyId);
        long t = System.currentTimeMillis();
        List<? extends DescriptionItem2> list = getStoryDao().getItemsForStory(Long.parseLong(storyId));
        List<String> mediaIdListFromStory = getMediaIdListFromDescriptionItems(list);
        logger.debug(TAG, "getMediaIdListFromStory(), list: %s, t: %dms", mediaIdListFromStory, elapsedSince(t));
        return mediaIdListFromStory;
    }

    /**
     * Builds metadata only for stories that still have items, and deletes each story found without
     * items so that callers never receive an empty collection. The broadcast fires once after the
     * loop, and only if at least one delete removed a row. For example, three stories where the
     * second has no items give a two-element list and one broadcast.
     */
    List<StoryMetadata> toMediaStoryDescriptions(List<StoryDescription> storyDescriptionList) {
        logger.debug(TAG, "getMediaStoryDescriptions(%s)", storyDescriptionList);

        if (!storyDescriptionList.isEmpty()) {
            boolean deleted = false;
            List<StoryMetadata> mediaStoryDescriptionList = new ArrayList<>();
            for (StoryDescription storyDescription : storyDescriptionList) {

                List<StoryDescriptionItem2> storyDescriptionItemList = storyDb.storyDao().getItemsForStory(storyDescription.getId());
                if (!storyDescriptionItemList.isEmpty()) {
                    StoryMetadata mediaStoryDescription = mapper.buildCollection(storyDescription, storyDescriptionItemList);
                    mediaStoryDescriptionList.add(mediaStoryDescription);
                }
                // cleanup empty collections
                else if (deleteStory3(storyDescription.getId()) > 0) {
                    deleted = true;
                }
            }
            if (deleted) {
                changeNotifier.sendStoriesChanged();
            }
            return mediaStoryDescriptionList;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Returns null when the DAO has no latest flashback or when buildDateSection returns null.
     * Otherwise the mapped result gets the media ids of that flashback's items as keywords.
     */
    public StoryMetadata getRecentFlashback3() {
        logger.debug(TAG, "getRecentFlashback()");
        long t = System.currentTimeMillis();

        FlashbackDescription mediaStoryDescription = getFlashbackDao().getLatestFlashback();
        if (mediaStoryDescription != null) {
            logger.debug(TAG, "getRecentFlashback(), flashbackDescription: %s", mediaStoryDescription);
            StoryMetadata mediaStoryDescription2 = mapper.buildDateSection(mediaStoryDescription);
            if (mediaStoryDescription2 != null) {
                mediaStoryDescription2.setKeywords(getMediaIdListFromFlashback2(mediaStoryDescription2.getName()));
                logger.debug(TAG, "getRecentFlashback(), mediaStoryDescription: %s, t: %dms", mediaStoryDescription2, elapsedSince(t));
                return mediaStoryDescription2;
            }
        }

        logger.debug(TAG, "getRecentFlashback(), mediaStoryDescription: null, t: %dms", elapsedSince(t));
        return null;
    }

    public List<StoryMetadata> getStories3(int pageNum, int pageSize) {
        logger.debug(TAG, "getStories(%d, %d)", pageNum, pageSize);
        long t = System.currentTimeMillis();

        // The DAO receives pageSize - 1 as its second argument, for example 19 for a page size of
        // 20. Stories without items are deleted during the mapping, so a page can hold fewer
        // entries than the DAO returned.
        List<StoryDescription> storyDescriptionList = getStoryDao().getStoriesPage(pageNum, pageSize - 1);
        logger.debug(TAG, "getStories(), storyDescriptionList: %d", storyDescriptionList.size());

        List<StoryMetadata> mediaStoryDescriptionList = toMediaStoryDescriptions(storyDescriptionList);

        logger.debug(TAG, "getStories(), t: %dms", elapsedSince(t));
        return mediaStoryDescriptionList;
    }

    public List<StoryMetadata> searchStories(String searchQuery) {
        logger.debug(TAG, "getStoriesBasedOnSearchQuery(%s)", searchQuery);
        long t = System.currentTimeMillis();

        // Backslashes are doubled first, and then % and _ get a backslash prefix, so the user's
        // characters match literally in a LIKE pattern that uses backslash as its escape
        // character. Doubling the backslashes after the other two replacements would also double
        // the escapes just added. For example, 50%_a\b becomes 50\%\_a\\b.
        if (!TextUtils.isEmpty(searchQuery)) {
            searchQuery = searchQuery.replace("\\", "\\\\");
            searchQuery = searchQuery.replace("%", "\\%");
            searchQuery = searchQuery.replace("_", "\\_");
        }

        // Wrapping the query in % turns it into a contains-match on the title. An empty query
        // gives %%, which matches every title.
        String search = "%" + searchQuery + "%";
        List<StoryDescription> storyDescriptionList = getStoryDao().searchStoriesByTitle(search);
        logger.debug(TAG, "getStoriesBasedOnSearchQuery(), storyDescriptionList: %d", storyDescriptionList.size());

        List<StoryMetadata> mediaStoryDescriptionList = toMediaStoryDescriptions(storyDescriptionList);

        logger.debug(TAG, "getStoriesBasedOnSearchQuery(), t: %dms", elapsedSince(t));
        return mediaStoryDescriptionList;
    }

    /**
     * Returns the DAO's story count unchanged. It counts rows, including stories that would be
     * removed on the next read for having no items.
     */
    public int getStoriesCount3() {
        logger.debug(TAG, "getStoriesCount()");
        long t = System.currentTimeMillis();
        int result = getStoryDao().countStories();
        logger.debug(TAG, "getStoriesCount(), count: %d, t: %dms", result, elapsedSince(t));
        return result;
    }

    /**
     * Returns null for an empty, non-numeric or unknown id. A story that exists but has no items
     * is deleted, a change is broadcast if a row was removed, and null is returned as well.
     */
    public StoryMetadata getStory3(String storyId) {
        logger.debug(TAG, "getStory(%s)", storyId);
        long t = System.currentTimeMillis();

        if (!TextUtils.isEmpty(storyId)) {
            long id;
            try {
                id = Long.parseLong(storyId);
            } catch (NumberFormatException e) {
                return null;
            }

            StoryDescription storyDescription = getStoryDao().getStory(id);
            logger.debug(TAG, "getStory(), storyDescription: %s", storyDescription);
            if (storyDescription != null) {
                List<StoryDescriptionItem2> storyDescriptionItemList = getStoryDao().getItemsForStory(storyDescription.getId());
                StoryMetadata result;
                if (!storyDescriptionItemList.isEmpty()) {
                    result = mapper.buildCollection(storyDescription, storyDescriptionItemList);
                } else {
                    result = null;

                    // cleanup empty collections
                    if (deleteStory3(id) > 0) {
                        changeNotifier.sendStoriesChanged();
                    }
                }
                logger.debug(TAG, "getStory(), t: %dms", elapsedSince(t));
                return result;
            }
        }

        logger.debug(TAG, "getStory(), t: %dms", elapsedSince(t));
        return null;

    }

    public StoryDao getStoryDao() {
        return storyDb.storyDao();
    }

    /**
     * Broadcasts a change only for a positive count, which matches the check that the delete paths
     * above perform inline.
     */
    void notifyIfDeleted(long result) {
        if (result > 0) {
            changeNotifier.sendStoriesChanged();
        }
    }

    /**
     * Hands the media ids to RemoveStoryTask.execute, and the task is built with this helper. The
     * method does not return a result to the caller.
     */
    public void removeMediaIdListFromStories2(final List<String> idList) {
        logger.debug(TAG, "removeMediaIdListFromStories(%s)", idList);
        new RemoveStoryTask(this).execute(idList);
    }

    /**
     * Builds item objects that carry only a media id and passes them to deleteItems in one call.
     * Which rows match is decided by that DAO method, and the count of deleted rows is returned.
     */
    int removeStoryDescriptionItems2(List<String> idList) {
        long t = System.currentTimeMillis();

        StoryDao storyDao = getStoryDao();
        List<StoryDescriptionItem2> storyDescriptionItemList = new ArrayList<>();
        for (String mediaId : idList) {
            StoryDescriptionItem2 storyDescriptionItem = new StoryDescriptionItem2();
            storyDescriptionItem.setMediaId(mediaId);
            storyDescriptionItemList.add(storyDescriptionItem);
        }
        int count = storyDao.deleteItems(storyDescriptionItemList);
        logger.debug(TAG, "removeStoryDescriptionItems(), count: %d, t: %dms", count, elapsedSince(t));

        return count;
    }

    /**
     * Returns the DAO's update count, which is 0 when no story has that id. A non-numeric storyId
     * throws NumberFormatException.
     */
    public int renameStory3(String storyId, String title) {
        logger.debug(TAG, "renameStory(%s, %s)", storyId, title);
        long t = System.currentTimeMillis();

        int result = getStoryDao().updateStoryTitle(Long.parseLong(storyId), title);
        logger.debug(TAG, "renameStory(), count: %d, t: %dms", result, elapsedSince(t));
        return result;
    }

    public void saveFlashback3(int year, MediaStoryData mediaStoryData) {
        logger.debug(TAG, "saveFlashback(%d, %s)", year, mediaStoryData);

        // Null or empty item data only logs an error, and no row is written. The owner id becomes
        // the flashback title.
        if (mediaStoryData != null && mediaStoryData.getItems() != null && !mediaStoryData.getItems().isEmpty()) {

            FlashbackDao flashbackDao = getFlashbackDao();
            FlashbackDescription flashbackDescription = new FlashbackDescription();
            flashbackDescription.setYear(year);
            flashbackDescription.setTitle(mediaStoryData.getOwnerId());
            List<MediaStoryItem> items = mediaStoryData.getItems();
            if (items != null) {
                // earliest and latest item date of the flashback
                long startTime = 0;
                long endTime = 0;
                for (MediaStoryItem item : items) {
                    Date date = item.getDate();
                    if (date != null) {
                        long time = date.getTime();
                        // 0 doubles as "not set yet", and items with a null date are skipped.
                        // Dates of 300, 100 and 200 give a start of 100 and an end of 300. If
                        // every date is null, both stay 0.
                        if (startTime == 0 || time < startTime) {
                            startTime = time;
                        }
                        if (endTime == 0 || time > endTime) {
                            endTime = time;
                        }
                    }
                }
                flashbackDescription.setStartDate(startTime);
                flashbackDescription.setEndDate(endTime);
            }

            // The returned id keys every item inserted below and is the row removed if the item
            // inserts fall short.
            long storyId = flashbackDao.insertFlashback(flashbackDescription);
            logger.debug(TAG, "saveFlashback(), storyId: %d", storyId);

            // Writes the new flashback id back into the caller's mediaStoryData as its title
            // string.
            mediaStoryData.setTitle(String.valueOf(storyId));

            List<FlashbackDescriptionItem> flashbackDescriptionItemList = new ArrayList<>();
            List<MediaStoryItem> storyItems = mediaStoryData.getItems();
            if (storyItems != null) {
                for (MediaStoryItem item : storyItems) {
                    FlashbackDescriptionItem descriptionItem = new FlashbackDescriptionItem();
                    // Items are keyed by the storyId returned from insertFlashback, so they
                    // line up with the inserted row.
                    descriptionItem.setStoryId(storyId);
                    descriptionItem.setMediaId(item.getId());
                    Date date = item.getDate();
                    if (date != null) {
                        descriptionItem.setCreationDate(date.getTime());
                    }
                    flashbackDescriptionItemList.add(descriptionItem);
                }
            }
            List<Long> insertedItemIds = getFlashbackDao().insertItems(flashbackDescriptionItemList);
            logger.debug(TAG, "saveFlashback(), insertedItemIds: %s", insertedItemIds);

            int insertedCount = countPositiveIds(insertedItemIds);
            logger.debug(TAG, "saveFlashback(), insertedCount: %d", insertedCount);

            // Success requires a positive id for every item, because items is non-empty here. For
            // example, 4 items with ids [9, 10, -1, 12] give 3, which is not 4, so the flashback
            // row is deleted.
            if (insertedCount != 0 && insertedCount == flashbackDescriptionItemList.size()) {
                FlashbackDescriptionItem flashbackDescriptionItem = null;
                // In this branch every id is positive, so the loop stops at the first non-null
                // item. That item is mapped with toMediaItem and becomes the only extra item.
                for (int i = 0; i < insertedItemIds.size() && i < flashbackDescriptionItemList.size(); i++) {
                    long result = insertedItemIds.get(i);
                    if (result > 0 && flashbackDescriptionItemList.get(i) != null) {
                        flashbackDescriptionItem = flashbackDescriptionItemList.get(i);
                        break;
                    }
                }

                if (flashbackDescriptionItem != null) {
                    List<MediaStoryItem> extraItems = new ArrayList<>();
                    extraItems.add(mapper.toMediaItem(flashbackDescriptionItem));
                    mediaStoryData.setExtraItems(extraItems);
                }
            } else {
                logger.error(TAG, "ERROR in saveFlashback(), insertedCount: %d when flashbackDescriptionItemList.size(): %d, so remove story",
                        Integer.valueOf(insertedCount), flashbackDescriptionItemList.size());
                getFlashbackDao().deleteFlashback(storyId);
            }
        } else {
            logger.error(TAG, "ERROR in saveFlashback() mediaStoryItems is empty");
        }
    }
}
