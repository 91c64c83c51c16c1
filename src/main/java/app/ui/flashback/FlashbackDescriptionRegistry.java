/*
 * Holds two independent, mutable lists: generic description items and story item descriptions.
 * Each list has add, remove, clear and get operations. The getters return the live lists, so a
 * change made through a returned list changes the registry's own state.
 */
package app.ui.flashback;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;

import java.util.ArrayList;
import java.util.List;

public class FlashbackDescriptionRegistry {
    /**
     * Both lists start empty and are not reassigned anywhere in this class.
     */
    private List<DescriptionItem> descriptionItems = new ArrayList();
    private List<StoryItemDescription> storyItemDescriptions = new ArrayList();

    /**
     * Duplicates are allowed, and items keep their insertion order.
     */
    public void addDescriptionItem(DescriptionItem descriptionItem) {
        this.descriptionItems.add(descriptionItem);
    }

    public void addStoryItemDescription(StoryItemDescription storyItemDescription) {
        this.storyItemDescriptions.add(storyItemDescription);
    }

    /**
     * Clearing an already empty list does nothing.
     */
    public void clearDescriptionItems() {
        List<DescriptionItem> list = this.descriptionItems;
        if (list != null && !list.isEmpty()) {
            this.descriptionItems.clear();
        }
    }

    public void clearStoryItemDescriptions() {
        List<StoryItemDescription> list = this.storyItemDescriptions;
        if (list != null && !list.isEmpty()) {
            this.storyItemDescriptions.clear();
        }
    }

    /**
     * Returns the backing list itself, so callers see later adds and removes.
     */
    public List<DescriptionItem> getDescriptionItems() {
        return this.descriptionItems;
    }

    public List<StoryItemDescription> getStoryItemDescriptions() {
        return this.storyItemDescriptions;
    }

    /**
     * Only the first element equal to the argument is removed. An absent item, or an empty list,
     * leaves the registry unchanged.
     */
    public void removeDescriptionItem(DescriptionItem descriptionItem) {
        List<DescriptionItem> list = this.descriptionItems;
        if (list != null && !list.isEmpty()) {
            this.descriptionItems.remove(descriptionItem);
        }
    }

    /**
     * The same rule applies here: only the first equal entry is removed, and a missing entry
     * changes nothing.
     */
    public void removeStoryItemDescription(StoryItemDescription storyItemDescription) {
        List<StoryItemDescription> list = this.storyItemDescriptions;
        if (list != null && !list.isEmpty()) {
            this.storyItemDescriptions.remove(storyItemDescription);
        }
    }
}
