/*
 * Carries the settings for loading story definitions as a serializable bean: an item count, a
 * filter uid, the loading type, the uid of a previous item and a direction flag. Getters and
 * setters store and return values as given, with no checks.
 */
package com.bridato.syncdrive.android.model.datalayer.api.stories;

import com.bridato.syncdrive.android.model.datalayer.api.LoadingType;

import java.io.Serializable;

public class StoryDefinitionParameters implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Until set, the count is 0, the uids and loading type are null and the direction flag is
     * false.
     */
    private int mCount;
    private String mFilterUid;
    private LoadingType mLoadingType;
    private String mPrevUid;
    private boolean mMovingTowardsTop;

    public int getCount() {
        return mCount;
    }

    public String getFilterUid() {
        return mFilterUid;
    }

    public LoadingType getLoadingType() {
        return mLoadingType;
    }

    public String getPrevUid() {
        return mPrevUid;
    }

    public boolean isMovingTowardsTop() {
        return mMovingTowardsTop;
    }

    public void setCount(int pCount) {
        mCount = pCount;
    }

    public void setFilterUid(String pFilterUid) {
        mFilterUid = pFilterUid;
    }

    public void setLoadingType(LoadingType pLoadingType) {
        mLoadingType = pLoadingType;
    }

    public void setMovingTowardsTop(boolean pMovingTowardsTop) {
        mMovingTowardsTop = pMovingTowardsTop;
    }

    public void setPrevUid(String pPrevUid) {
        mPrevUid = pPrevUid;
    }

}
