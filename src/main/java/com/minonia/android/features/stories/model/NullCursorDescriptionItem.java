package com.minonia.android.features.stories.model;

import java.util.Date;

import app.stories8.StoryItemListener;

import app.thumbnail2.StoryItemView;

/**
 * Represents a null object for a Story list element; it is never passed to the visitor.
 */
public class NullCursorDescriptionItem extends AbstractCursorDescriptionItem {

    /**
     * Null object: it has no date and never reaches the visitor.
     */
    private static final long serialVersionUID = 1L;

    @Override
    public void acceptVisitor(StoryItemListener visitor, StoryItemView holder) {
        // Do not pass null frame to visitor.
    }

    @Override
    public Date getLastModifiedDate() {
        // Callers must accept a null date.
        return null;
    }

    @Override
    public String getItemUid() {
        // The only identity this item has is the inherited content token.
        return mContentToken;
    }

}
