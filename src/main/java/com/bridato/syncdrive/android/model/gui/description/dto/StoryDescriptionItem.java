/*
 * Story data holder for cursor-backed description lists. Metadata such as id, title, type, start
 * and end dates as strings, media ids, per-item descriptions and counts are set through setters
 * and returned unchanged. It reports no item uid or modification date. Visiting casts both the
 * visitor and the argument to story-specific types before dispatching to the visitor.
 */
package com.bridato.syncdrive.android.model.gui.description.dto;

import com.bridato.syncdrive.android.model.visitor.args.DescriptionItemVisitArg;
import com.bridato.syncdrive.android.model.visitor.args.StoryVisitArg;
import com.bridato.syncdrive.android.model.stories.content.StoryContent;
import com.bridato.syncdrive.android.model.visitor.DescriptionVisitor;
import com.bridato.syncdrive.android.ui.description.visitor.StoryDescriptionVisitor;

import java.util.Date;
import java.util.List;

public class StoryDescriptionItem extends AbstractCursorDescriptionItem implements StoryContent {

    private String storyId;
    private List<String> storyMediaIdList;
    /**
     * Plain int with no validation here; its meaning rests with whoever sets it.
     */
    private int storyType;
    private String storyTitle;
    /**
     * Dates are kept as strings and never parsed, and the formatted date is stored separately
     * rather than derived from the start and end dates.
     */
    private String storyStartDate;
    private String storyEndDate;
    private String storyFormattedDate;
    private List<StoryItemDescription> storyItemDescriptionList;
    /**
     * Both counts are stored as given and are not checked against the size of either list.
     */
    private int totalStoryItemsCount;
    private int totalSavedVideosCount;
    private boolean isAutoDateBased;
    /**
     * Kept alongside the original title; nothing in this class chooses between the two.
     */
    private String renamedTitle;
    private boolean isFlashback;

    /**
     * Stories expose no uid, so callers of getItemUid must cope with null.
     */
    @Override
    public String getItemUid() {
        return null;
    }

    @Override
    public Date getLastModifiedDate() {
        // No modification date is tracked for a story; the result is always null.
        return null;
    }

    @Override
    public void acceptVisitor(DescriptionVisitor visitor, DescriptionItemVisitArg arg) {
        // The argument must be a StoryVisitArg and the visitor a StoryDescriptionVisitor; any
        // other type makes a cast throw ClassCastException, while a null argument passes the cast.
        StoryVisitArg storyArg = (StoryVisitArg) arg;
        ((StoryDescriptionVisitor) visitor).visit(this, storyArg);
    }

    public String getRenamedTitle() {
        return renamedTitle;
    }

    public String getStoryEndDate() {
        return storyEndDate;
    }

    public String getStoryFormattedDate() {
        return storyFormattedDate;
    }

    public String getStoryId() {
        return storyId;
    }

    public List<StoryItemDescription> getStoryItemDescriptionList() {
        return storyItemDescriptionList;
    }

    public List<String> getStoryMediaIdList() {
        return storyMediaIdList;
    }

    public String getStoryStartDate() {
        return storyStartDate;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public int getStoryType() {
        return storyType;
    }

    public int getTotalSavedVideosCount() {
        return totalSavedVideosCount;
    }

    public int getTotalStoryItemsCount() {
        return totalStoryItemsCount;
    }

    public boolean isAutoDateBased() {
        return isAutoDateBased;
    }

    public boolean isFlashback() {
        return isFlashback;
    }

    public void setFlashback(boolean isFlashback) {
        this.isFlashback = isFlashback;
    }

    public void setIsAutoDateBased(boolean isAutoDateBased) {
        this.isAutoDateBased = isAutoDateBased;
    }

    public void setRenamedTitle(String renamedTitle) {
        this.renamedTitle = renamedTitle;
    }

    public void setStoryEndDate(String endDate) {
        this.storyEndDate = endDate;
    }

    public void setStoryFormattedDate(String formattedDate) {
        this.storyFormattedDate = formattedDate;
    }

    public void setStoryId(String id) {
        this.storyId = id;
    }

    public void setStoryItemDescriptionList(List<StoryItemDescription> description) {
        this.storyItemDescriptionList = description;
    }

    public void setStoryMediaIdList(List<String> id) {
        this.storyMediaIdList = id;
    }

    public void setStoryStartDate(String startDate) {
        this.storyStartDate = startDate;
    }

    public void setStoryTitle(String title) {
        this.storyTitle = title;
    }

    public void setStoryType(int type) {
        this.storyType = type;
    }

    public void setTotalSavedVideosCount(int savedVideosCount) {
        this.totalSavedVideosCount = savedVideosCount;
    }

    public void setTotalStoryItemsCount(int itemsCount) {
        this.totalStoryItemsCount = itemsCount;
    }
}
