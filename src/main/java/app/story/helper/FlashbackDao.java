package app.story.helper;

import description2.FlashbackDescription;
import description2.FlashbackDescriptionItem;

import java.util.List;

/**
 * The flashbacks table of StoryDb (flashback_description) and the media items of each flashback
 * (flashback_description_item), as StoryDbHelper uses them.
 */
public interface FlashbackDao {

    /** The new row id, or -1 when the flashback was not stored. */
    long insertFlashback(FlashbackDescription flashback);

    /** One row id per item, -1 for an item whose media id is already stored. */
    List<Long> insertItems(List<FlashbackDescriptionItem> items);

    List<FlashbackDescription> getAllFlashbacks();

    /** Flashbacks of the years after the given one. */
    List<FlashbackDescription> getFlashbacksAfterYear(int year);

    /** The flashback stored last, or null. */
    FlashbackDescription getLatestFlashback();

    List<FlashbackDescriptionItem> getItemsForStory(long flashbackId);

    /** Deletes the flashback; its items go with it. */
    int deleteFlashback(long flashbackId);

    int deleteAllFlashbacks();

    int deleteAllItems();
}
