/*
 * Single media entry within a story, holding the story id, media id, start time and duration as
 * strings. Only the story-item visitor overload dispatches, to a story-specific visitor; the
 * general overload does nothing. Uid and modification date are always null.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.visitor.args.DescriptionItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.args.StoryItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;
import com.bridato.syncdrive.android.ui.description.visitor.StoryDescriptionVisitor;

import java.util.Date;

public class StoryItemDescription extends AbstractCursorDescriptionItem {
    private String storyId;
    private String mediaId;
    private String startTime;
    private String duration;

    public String getDuration() {
        return duration;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStoryId() {
        return storyId;
    }

    /**
     * General description visits are ignored; entries are reached only through the story-item
     * overload.
     */
    @Override
    public void acceptVisitor(DescriptionVisitor visitor, DescriptionItemVisitArg arg) {

    }

    @Override
    public void acceptVisitor(DescriptionVisitor visitor, StoryItemVisitArg storyItemVisitArg) {
        // The base implementation does nothing, so only the following dispatch has effect; a
        // visitor of another type makes the cast throw ClassCastException.
        super.acceptVisitor(visitor, storyItemVisitArg);
        ((StoryDescriptionVisitor) visitor).visit(this, storyItemVisitArg);
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    @Override
    public String getItemUid() {
        return null;
    }

    @Override
    public Date getLastModifiedDate() {
        return null;
    }
}
