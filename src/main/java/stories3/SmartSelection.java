/*
 * Holds the outcome of a smart selection: an optional story description plus the chosen items,
 * filled by SmartSelector and read by SaveSelectionTask.
 */
package stories3;

import android.annotation.SuppressLint;

import description2.StoryDescription;
import description2.StoryDescriptionItem2;

import java.util.ArrayList;
import java.util.List;

public class SmartSelection {

    /**
     * It keeps data about the story that was created
     */
    private StoryDescription storyDescription;

    /**
     * Items details about the items found by smart selection
     */
    private final List<StoryDescriptionItem2> items = new ArrayList<>();

    public void addItem(StoryDescriptionItem2 item) {
        items.add(item);
    }

    /**
     * Returns the live list, so callers such as SaveSelectionTask change the stored items
     * directly.
     */
    public List<StoryDescriptionItem2> getItems() {
        return items;
    }

    public int getItemsSize() {
        return items.size();
    }

    public StoryDescription getStoryDescription() {
        return storyDescription;
    }

    /**
     * True when either part is missing, whereas hasNoItems ignores the description; a selection
     * with items but no description counts as empty only here.
     */
    public boolean isEmpty() {
        return storyDescription == null || items.isEmpty();
    }

    public boolean hasNoItems() {
        return items.isEmpty();
    }

    public void setStoryDescription(StoryDescription storyDescription) {
        this.storyDescription = storyDescription;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        return String.format("SmartSelection[storyDescription:%s,storyDescriptionItemList:%s]",
            storyDescription, items);
    }
}
