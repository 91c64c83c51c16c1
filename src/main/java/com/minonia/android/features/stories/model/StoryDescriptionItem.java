/*
 * Holds one story as a mutable set of fields filled through setters and read through getters: its
 * title variants, date strings, counts, a hero item and the StoryItemDescription entries it
 * contains. Clicks are routed by acceptVisitor, which hands this item and its view holder to the
 * listener's onDescriptionItemClicked. The thumbnail-view overload is inherited and does nothing.
 * Because the uid and last-modified date are always null, a story is told apart only by its
 * storyId.
 */
package com.minonia.android.features.stories.model;

import story.StoryInfo;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.android.stories.api.dto.MediaStoryGenerationType;

import app.stories8.StoryItemListener;
import app.thumbnail2.StoryItemView;

import java.util.Date;
import java.util.List;

public class StoryDescriptionItem extends AbstractCursorDescriptionItem implements StoryInfo {

    /**
     * All fields start at Java defaults (null, 0, false) and are never validated, so getters
     * return null or 0 until the matching setter has run.
     */
    private String storyId;
    /**
     * Start and end dates are kept as plain strings with no parsing or range check here, so an end
     * before the start is stored as given.
     */
    private String storyStartDate;
    private String storyEndDate;
    private int storyType;
    private String storyFormattedDate;
    private String storyTitle;
    private int totalSavedVideosCount;
    private int totalStoryItemsCount;
    private String storyTemplate;
    private DescriptionItem heroItem;
    /**
     * Both lists are stored by reference: setters keep the caller's list object and getters return
     * that same object. A change made through either side is seen by the other.
     */
    private List<StoryItemDescription> storyItemDescriptionList;
    private MediaStoryGenerationType generatedType;
    private String templateTitle;
    private String renamedTitle;
    private boolean isFlashback;
    private boolean isAutoDateBased;
    private List<String> storyMediaIdList;

    /**
     * Unlike StoryItemDescription, this item reacts to the StoryItemView path, passing itself so
     * the listener can read its fields.
     */
    @Override
    public void acceptVisitor(StoryItemListener visitor, StoryItemView holder) {
        visitor.onDescriptionItemClicked(this, holder);
    }

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getStoryStartDate() {
        return storyStartDate;
    }

    public void setStoryStartDate(String storyStartDate) {
        this.storyStartDate = storyStartDate;
    }

    public String getStoryEndDate() {
        return storyEndDate;
    }

    public void setStoryEndDate(String storyEndDate) {
        this.storyEndDate = storyEndDate;
    }

    public int getStoryType() {
        return storyType;
    }

    public void setStoryType(int storyType) {
        this.storyType = storyType;
    }

    public String getStoryFormattedDate() {
        return storyFormattedDate;
    }

    public void setStoryFormattedDate(String storyFormattedDate) {
        this.storyFormattedDate = storyFormattedDate;
    }

    public String getStoryTitle() {
        return storyTitle;
    }

    public void setStoryTitle(String storyTitle) {
        this.storyTitle = storyTitle;
    }

    public int getTotalSavedVideosCount() {
        return totalSavedVideosCount;
    }

    public void setTotalSavedVideosCount(int totalSavedVideosCount) {
        this.totalSavedVideosCount = totalSavedVideosCount;
    }

    public int getTotalStoryItemsCount() {
        return totalStoryItemsCount;
    }

    public void setTotalStoryItemsCount(int totalStoryItemsCount) {
        this.totalStoryItemsCount = totalStoryItemsCount;
    }

    public boolean isFlashback() {
        return isFlashback;
    }

    public void setFlashback(boolean isFlashback) {
        this.isFlashback = isFlashback;
    }

    public List<String> getStoryMediaIdList() {
        return storyMediaIdList;
    }

    public void setStoryMediaIdList(List<String> storyMediaIdList) {
        this.storyMediaIdList = storyMediaIdList;
    }

    public List<StoryItemDescription> getStoryItemDescriptionList() {
        return storyItemDescriptionList;
    }

    public void setStoryItemDescriptionList(List<StoryItemDescription> storyItemDescriptionList) {
        this.storyItemDescriptionList = storyItemDescriptionList;
    }

    public DescriptionItem getHeroItem() {
        return heroItem;
    }

    public void setHeroItem(DescriptionItem heroItem) {
        this.heroItem = heroItem;
    }

    public String getStoryTemplate() {
        return storyTemplate;
    }

    public void setStoryTemplate(String storyTemplate) {
        this.storyTemplate = storyTemplate;
    }

    public MediaStoryGenerationType getGeneratedType() {
        return generatedType;
    }

    public void setGeneratedType(MediaStoryGenerationType generatedType) {
        this.generatedType = generatedType;
    }

    public String getTemplateTitle() {
        return templateTitle;
    }

    public void setTemplateTitle(String templateTitle) {
        this.templateTitle = templateTitle;
    }

    public String getRenamedTitle() {
        return renamedTitle;
    }

    public void setRenamedTitle(String renamedTitle) {
        this.renamedTitle = renamedTitle;
    }

    public boolean isAutoDateBased() {
        return isAutoDateBased;
    }

    /**
     * The auto-date flag is independent of the flashback flag, and nothing here keeps the two
     * consistent.
     */
    public void setIsAutoDateBased(boolean isAutoDateBased) {
        this.isAutoDateBased = isAutoDateBased;
    }

    /**
     * Returns null for every story, as does getItemUid below. Code that keys on uid or
     * modification date therefore cannot tell stories apart; getStoryId is the identifier this
     * class carries.
     */
    @Override
    public Date getLastModifiedDate() {
        return null; // No support
    }

    @Override
    public String getItemUid() {
        return null; // No support
    }
}
