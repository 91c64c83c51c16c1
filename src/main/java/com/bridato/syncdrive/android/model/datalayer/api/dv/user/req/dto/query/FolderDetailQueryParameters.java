package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;
import com.minonia.mobilecomponents.android.clientsync.datalayer.dv.user.req.query.SearchQueryItem;
import com.minonia.mobilecomponents.android.ixvavio.repo.Path;

import java.util.List;

import app.callback5.ListCallback;

/**
 * Folder listing parameters. Equality and hashing use only the key built by buildKeyString, so
 * fields left out of it, such as server, share uid, type of item, scan source, local media flag
 * and date range, do not tell two queries apart.
 */
public class FolderDetailQueryParameters extends QueryParameters {
    /**
     * The serialVersionUID variable stores the serial version id for serialization.
     */
    private static final long serialVersionUID = 5503378989414835904L;

    /**
     * The <code>mShareUid</code> variable will store the share uid of the folder.
     */
    private String mShareUid;

    /**
     * The <code>mCount</code> variable stores the count parameter which is the no of items in a page for pagination.
     */
    private Integer mCount = 0;

    /**
     * The <code>mPage</code> variable stores the page parameter which is the current page count for pagination.
     */
    private Integer mPage = 0;

    /**
     * The <code>mShareLocation</code> variable will store the location of the folder.
     */
    private String mShareLocation;

    /**
     * The <code>mSort</code> variable stores the sort info.
     */
    private SortInfoDto mSort = new SortInfoDto();

    /**
     * The mShowDeleted variable is used for following constraints ( By default, this value is false '0' ) 0 - Do not
     * show any file/folder that has been marked for deletion. 1 - Show files/folder that has been marked for deletion
     * and also the files/folder that are not marked for deletion.
     */
    private boolean mShowDeleted;

    /**
     * The searchQuery variable stores the search query. This is optional.
     */
    private SearchQueryItem mSearchQuery = new SearchQueryItem();

    /**
     * The mVersionUid variable stores the uid of a version folder in version management.
     */
    private String mVersionUid = "";

    /**
     * The <code>mServer</code> field represents server address.
     */
    private String mServer;
    /*
     * Media server address
     */
    private String mMediaServer;

    /**
     * The <code>mTypeOfItem</code> field is used for determining the type of item.
     */
    private String mTypeOfItem;

    private String mRepoName;

    /**
     * Indicates the media source type of the section.
     */
    private String scanPathSource;
    /**
     * Flag indicating if the local media is included
     */
    private boolean isLocalMediaIncluded = false;
    /**
     * Selected Date range
     */
    private DateRange selectedDateRange = null;


    /**
     * Builds the key string used for hashCode and toString.
     */
    private StringBuilder buildKeyString() {
        // Sections are split by '#' and stay in a fixed order, so an empty field still keeps its
        // place. For example, page 1, count 20, no deletes, no sort and nothing else gives
        // "#1#20#0######".
        StringBuilder sb = new StringBuilder(96);
        sb.append('#');
        // mPage and mCount can be set to null through their setters, and then intValue() throws
        // NullPointerException.
        sb.append(this.mPage.intValue());
        sb.append('#');
        sb.append(this.mCount.intValue());
        sb.append('#');
        sb.append(this.mShowDeleted ? 1 : 0);
        sb.append('#');
        if (this.mSort != null) {
            this.mSort.appendSortInfoDto(sb);
        }
        sb.append('#');
        if (!TextUtils.isEmpty(this.mVersionUid)) {
            sb.append(this.mVersionUid);
        }
        sb.append('#');
        if (mSearchQuery != null) {
            sb.append(mSearchQuery);
        }
        sb.append('#');
        // Each branch is prefixed with '$' and a closing '$' follows the list. An empty list
        // therefore gives "$", which stays distinct from a null list, which gives nothing.
        if(mListOfBranches != null) {
            for (Path path : mListOfBranches) {
                sb.append('$');
                sb.append(path);
            }
            sb.append('$');
        }
        sb.append('#');
        if (!TextUtils.isEmpty(this.mRepoName)) {
            sb.append(this.mRepoName);
        }
        return sb;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality compares the full key strings, so only identical keys are treated as equal.
        return obj instanceof FolderDetailQueryParameters
                && ((FolderDetailQueryParameters) obj).buildKeyString().toString().equals(buildKeyString().toString());
    }

    public Integer getCount() {
        return mCount;
    }

    /**
     * Always returns null here.
     */
    public ListCallback<DescriptionContainer<DescriptionItem>> getCallback() {
        return null;
    }

    public String getMediaServer() {
        return mMediaServer;
    }

    public Integer getPage() {
        return mPage;
    }

    public String getScanPathSource() {
        return scanPathSource;
    }

    public SearchQueryItem getSearchQuery() {
        return mSearchQuery;
    }

    public DateRange getSelectedDateRange() {
        return selectedDateRange;
    }

    public String getServer() {
        return mServer;
    }

    public String getShareLocation() {
        return mShareLocation;
    }

    public String getShareUid() {
        return mShareUid;
    }

    public SortInfoDto getSort() {
        return mSort;
    }

    public String getTypeOfItem() {
        return mTypeOfItem;
    }

    public String getVersionUid() {
        return mVersionUid;
    }

    @Override
    public int hashCode() {
        // Uses the same 31-multiplier polynomial as String.hashCode over the key. Overflow wraps
        // silently.
        StringBuilder sb = buildKeyString();
        int size = sb.length();
        int h = 0;
        for (int i = 0; i < size; i++) {
            h = h * 31 + sb.charAt(i);
        }
        return h;
    }

    public boolean isLocalMediaIncluded() {
        return isLocalMediaIncluded;
    }

    public boolean isShowDeleted() {
        return mShowDeleted;
    }

    public void setCount(final Integer maxSize) {
        this.mCount = maxSize;
    }

    public void setLocalMediaIncluded(boolean localMediaIncluded) {
        isLocalMediaIncluded = localMediaIncluded;
    }

    public void setMediaServer(final String mediaServerAddress) {
        mMediaServer = mediaServerAddress;
    }

    public void setPage(final Integer currentPage) {
        this.mPage = currentPage;
    }

    public void setRepoName(final String repoName) {
        this.mRepoName = repoName;
    }

    public void setScanPathSource(String scanPathSource) {
        this.scanPathSource = scanPathSource;
    }

    public void setSearchQuery(final SearchQueryItem searchQuery) {
        this.mSearchQuery = searchQuery;
    }

    public void setSelectedDateRangeSelection(DateRange dateRangeSelection) {
        this.selectedDateRange = dateRangeSelection;
    }

    public void setServer(final String server) {
        this.mServer = server;
    }

    public void setShareUid(final String shareUid) {
        this.mShareUid = shareUid;
    }

    public void setShowDeleted(final boolean showDeleted) {
        this.mShowDeleted = showDeleted;
    }

    public void setSort(final SortInfoDto sort) {
        this.mSort = sort;
    }

    public void setTypeOfItem(final String typeOfItem) {
        this.mTypeOfItem = typeOfItem;
    }

    public void setVersionUid(final String versionUid) {
        this.mVersionUid = versionUid;
    }

    @Override
    public String toString() {
        return buildKeyString().toString();
    }

}
