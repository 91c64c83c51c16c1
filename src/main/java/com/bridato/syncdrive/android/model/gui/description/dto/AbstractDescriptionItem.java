package com.bridato.syncdrive.android.model.gui.description.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Base for serializable description items. The cache flag and deleted flag are transient, so they
 * come back false after deserialization while selection is kept.
 */
public abstract class AbstractDescriptionItem implements Serializable {

    /**
     * Fixed so serialized items stay readable while fields stay compatible; change it only when
     * the serialized form changes incompatibly.
     */
    private static final long serialVersionUID = -7074131173840072372L;
    protected String         mContentToken;
    protected int            mContentNumber;
    protected String         mTitle;
    protected Date           mCreationDate;
    protected transient boolean mLoadedFromCache;
    protected boolean mIsSelected;
    protected transient boolean mIsDeleted;

    protected AbstractDescriptionItem() {
        // -1 marks a content number not yet assigned; title starts empty rather than null.
        mContentNumber = -1;
        mTitle = "";
    }
    /**
     * @return the mContentNumber
     */
    public int getContentNumber() {
        return mContentNumber;
    }

    /**
     * @return the mContentToken
     */
    public String getContentToken() {
        return mContentToken;
    }

    /**
     * @return the mCreationDate
     */
    public Date getCreationDate() {
        return mCreationDate;
    }

    /**
     * @return the mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @return the mLoadedFromCache
     */
    public boolean isLoadedFromCache() {
        return mLoadedFromCache;
    }

    /**
     * @return the mIsSelected
     */
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * @param contentNumber the mContentNumber to set
     */
    public void setContentNumber(int contentNumber) {
        mContentNumber = contentNumber;
    }

    /**
     * @param contentToken the mContentToken to set
     */
    public void setContentToken(String contentToken) {
        mContentToken = contentToken;
    }

    /**
     * @param creationDate the mCreationDate to set
     */
    public void setCreationDate(Date creationDate) {
        mCreationDate = creationDate;
    }

    /**
     * @param isSelected the mIsSelected to set
     */
    public void setSelected(boolean isSelected) {
        mIsSelected = isSelected;
    }

    /**
     * @param title
     *            the mTitle to set
     */

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Gets an identifier for the item.
     *
     * @return an identifier for the item
     */
    public abstract String getItemUid();

    /**
     * Gets the last modified date.
     *
     * @return a value that defines the date where the item has been modified
     *         for the last time.
     */
    public abstract Date getLastModifiedDate();

    /**
     * @return the mIsDeleted
     */
    public boolean isDeleted() {
        return mIsDeleted;
    }

    /**
     * @param isDeleted
     *            the mIsDeleted to set
     */
    public void setDeleted(boolean isDeleted) {
        mIsDeleted = isDeleted;
    }
}
