/*
 * Callbacks for story item views. One passes an item description with its thumbnail view, and the
 * other two report a click and a long click on a description item with its view.
 */
package app.stories8;

import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.features.stories.model.StoryItemDescription;

import app.thumbnail2.StoryItemView;

import app.thumbnail2.ThumbnailItemView;

public interface StoryItemListener {
    void onItemDescriptionReady(StoryItemDescription itemDescription, ThumbnailItemView itemView);

    void onDescriptionItemClicked(StoryDescriptionItem item, StoryItemView itemHolder);

    void onDescriptionItemLongClicked(StoryDescriptionItem item, StoryItemView itemHolder);
}
