/*
 * Base for story list items, letting a StoryItemListener act on an item through double dispatch on
 * the item and its view type.
 */
package com.minonia.android.features.stories.model;

import com.bridato.syncdrive.android.model.gui.description.dto.AbstractDescriptionItem;

import app.thumbnail2.StoryItemView;
import app.thumbnail2.ThumbnailItemView;

import app.stories8.StoryItemListener;

public abstract class AbstractCursorDescriptionItem extends AbstractDescriptionItem {
    private static final long serialVersionUID = -3726345971545728476L;

    public abstract void acceptVisitor(StoryItemListener visitor, StoryItemView holder);

    /**
     * Defaults to doing nothing, so only subclasses that override it react to the thumbnail-view
     * path.
     */
    public void acceptVisitor(StoryItemListener visitor, ThumbnailItemView view) {
    }
}
