package com.minonia.android.features.stories.model;

import com.bridato.syncdrive.android.model.datalayer.api.LoadingType;

import java.io.Serializable;

/**
 * Story Definitions is part of the standard query and represents a subset of parameters
 * specific to Stories.
 *
 */
public class StoryDefinitionParameters implements Serializable {

    /**
     * Mutable Story query settings; every field starts at its Java default (null, false, 0) until
     * set.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Uid of the filter.
     */
    private String mFilterUid;

    /**
     * Tells if the loading moves towards the top.
     */
    private boolean mMovingTowardsTop;

    /**
     * Number of items to query.
     */
    private int mCount;

    /**
     * Uid of the previous item.
     */
    private String mPrevUid;

    /**
     * Story loading Type.
     */
    private LoadingType mLoadingType;

    /**
     * @return the filterUid
     */
    public String getFilterUid() {
        return mFilterUid;
    }

    /**
     * Zero unless setCount was called.
     */
    public int getCount() {
        return mCount;
    }

    /**
     * @return true if the loading moves towards the top.
     */
    public boolean isMovingTowardsTop() {
        return mMovingTowardsTop;
    }

    /**
     * @return the previous item Uid
     */
    public String getPrevUid() {
        return mPrevUid;
    }

    /**
     * Null unless setLoadingType was called.
     */
    public LoadingType getLoadingType() {
        return mLoadingType;
    }

    /**
     * Sets the filter UID.
     */
    public void setFilterUid(final String filterUid) {
        this.mFilterUid = filterUid;
    }

    public void setMovingTowardsTop(boolean movingTowardsTop) {
        this.mMovingTowardsTop = movingTowardsTop;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setPrevUid(String prevU) {
        this.mPrevUid = prevU;
    }

    public void setLoadingType(LoadingType loadingType) {
        this.mLoadingType = loadingType;
    }

}
