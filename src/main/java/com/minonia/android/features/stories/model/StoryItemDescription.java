/*
 * Describes one item inside a story (its media id, start time, duration and owning storyId) and
 * takes part only in the thumbnail-view path of the visitor.
 */
package com.minonia.android.features.stories.model;

import app.thumbnail2.StoryItemView;
import app.thumbnail2.ThumbnailItemView;

import java.util.Date;

import app.stories8.StoryItemListener;

public class StoryItemDescription extends AbstractCursorDescriptionItem {

    private String identifier;
    private String storyId;
    /**
     * Duration and start time are strings with no unit or format enforced here.
     */
    private String duration;
    private String startTime;
    private String mediaId;
    private boolean flashback;

    /**
     * The flashback flag is fixed at construction: there is no setter, so a different value needs
     * a new instance.
     */
    public StoryItemDescription(boolean isFlashback) {
        flashback = isFlashback;
    }

    /**
     * Left empty, so these items ignore the StoryItemView path that StoryDescriptionItem uses for
     * clicks.
     */
    @Override
    public void acceptVisitor(StoryItemListener visitor, StoryItemView holder) {

    }

    /**
     * Runs the base method first, which is a no-op in AbstractCursorDescriptionItem, then reports
     * this item and its view to onItemDescriptionReady.
     */
    @Override
    public void acceptVisitor(StoryItemListener visitor, ThumbnailItemView view) {
        super.acceptVisitor(visitor, view);
        visitor.onItemDescriptionReady(this, view);
    }

    @Override
    public Date getLastModifiedDate() {
        return null; // No support
    }

    @Override
    public String getItemUid() {
        return null; // No support
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isFlashback() {
        return flashback;
    }
}
