/*
 * Describes one paged list query: the repository, item range and page size, sort order, range
 * info, summary field and filters to use, plus flags that steer how the result is loaded. Equality
 * and hashing both come from the keyed fields. equals compares them one by one, while hashCode
 * hashes the '@'-separated text built by buildQueryKey, which toString also returns. Setters that
 * raise needsRehash make the next hashCode call rebuild the key, and setters that don't raise it
 * leave the cached hash as it is.
 */
package com.bridato.syncdrive.android.model.gui.description.dto.query;

import android.text.TextUtils;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query.RangeInfoDto;
import com.bridato.syncdrive.android.model.datalayer.conn.dto.DateRange;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import java.util.Collections;
import java.util.List;

public class ListQueryDto extends QueryDto {

    @Override
    public boolean equals(final Object object) {
        // Besides these fields, super.equals must also agree; repoNameList, the date range and the
        // boolean flags play no part. Strings are compared with TextUtils.equals and objects with
        // compareObjects, so a null on both sides counts as equal.
        return object instanceof ListQueryDto && mEndItem == ((ListQueryDto) object).mEndItem
                && mPageSize == ((ListQueryDto) object).mPageSize
                && mStartItem == ((ListQueryDto) object).mStartItem
                && TextUtils.equals(mRepoName, ((ListQueryDto) object).mRepoName)
                && compareObjects(mSorting, ((ListQueryDto) object).mSorting)
                && compareObjects(mRange, ((ListQueryDto) object).mRange)
                && compareObjects(mSummaryField, ((ListQueryDto) object).mSummaryField)
                && TextUtils.equals(mFilterUid, ((ListQueryDto) object).mFilterUid)
                && TextUtils.equals(mFilterQuery, ((ListQueryDto) object).mFilterQuery)
                && super.equals(object);
    }

    public String getDateRange() {
        return mDateRange;
    }

    public int getEndItem() {
        return mEndItem;
    }

    public String getFilterQuery() {
        return mFilterQuery;
    }

    public String getFilterUid() {
        return mFilterUid;
    }

    public int getFragmentItemType() {
        return mType;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public QueryDensity getQueryDensity() {
        return mQueryDensity;
    }

    public RangeInfoDto getRangeInfo() {
        return mRange;
    }

    public String getRepoName() {
        return mRepoName;
    }

    public List<String> getRepoNameList() {
        return repoNameList;
    }

    public DateRange getSelectedDateRange() {
        return selectedDateRange;
    }

    public SortInfoDto getSorting() {
        return mSorting;
    }

    public int getStartItem() {
        return mStartItem;
    }

    public String getSummaryField() {
        return mSummaryField;
    }

    @Override
    public int hashCode() {
        // The cached hash is recomputed from the query key only after a keyed field changed.
        if (needsRehash.compareAndSet(true, false) || hashCode == 0) {
            StringBuilder queryKey = buildQueryKey();
            final int stringLen = queryKey.length();
            int hash = 0;
            for (int index = 0; index < stringLen; index++) {
                // This is the same polynomial that String.hashCode uses, and int overflow wraps
                // silently; for the text "@1" it gives 64 * 31 + 49 = 2033.
                hash = hash * 31 + queryKey.charAt(index);
            }
            hashCode = hash;
        }

        return hashCode;
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    @Override
    public boolean isForPrivateRepo() {
        return isForPrivateRepo;
    }

    public boolean isLocalMediaIncluded() {
        return isLocalMediaIncluded;
    }

    public boolean isSyncAllowed() {
        return mSyncAllowed;
    }

    public void setDateRange(final String dateRange) {
        // The date range is not written into the key, but the flag is still raised, so the next
        // hashCode call rebuilds the key anyway.
        needsRehash.set(true);
        mDateRange = dateRange;
    }

    public void setEndItem(final int endItem) {
        needsRehash.set(true);
        mEndItem = endItem;
    }

    public void setFilterApplied(final boolean isFilterApplied) {
        this.isFilterApplied = isFilterApplied;
    }

    /**
     * Marks the hash stale because this field is part of the key.
     */
    public void setFilterQuery(final String filterQuery) {
        needsRehash.set(true);
        mFilterQuery = filterQuery;
    }

    /**
     * Marks the hash stale because this field is part of the key.
     */
    public void setFilterUid(final String filterUid) {
        needsRehash.set(true);
        mFilterUid = filterUid;
    }

    @Override
    public void setForPrivateRepo(boolean isForPrivateRepo) {
        this.isForPrivateRepo = isForPrivateRepo;
    }

    public void setFragmentItemType(final int type) {
        mType = type;
    }

    public void setLocalMediaIncluded(boolean localMediaIncluded) {
        isLocalMediaIncluded = localMediaIncluded;
    }

    public void setPageSize(final int pageSize) {
        needsRehash.set(true);
        mPageSize = pageSize;
    }

    public void setQueryDensity(final QueryDensity queryDensity) {
        mQueryDensity = queryDensity;
    }

    /**
     * @param rangeInfo
     *            the rangeInfo to set
     */
    public void setRangeInfo(final RangeInfoDto rangeInfo) {
        needsRehash.set(true);
        mRange = rangeInfo;
    }

    public void setRepoName(final String repoName) {
        needsRehash.set(true);
        mRepoName = repoName;
    }

    public void setRepoNameList(final List<String> repoNameList) {
        needsRehash.set(true);
        this.repoNameList = repoNameList;
    }

    public void setSelectedDateRangeSelection(final DateRange selectedDateRange) {
        this.selectedDateRange = selectedDateRange;
    }

    public void setSorting(final SortInfoDto sorting) {
        needsRehash.set(true);
        mSorting = sorting;
    }

    public void setStartItem(final int startItem) {
        needsRehash.set(true);
        mStartItem = startItem;
    }

    public void setSummaryField(final String summaryField) {
        needsRehash.set(true);
        mSummaryField = summaryField;
    }

    public void setSyncAllowed(final boolean isSyncAllowed) {
        mSyncAllowed = isSyncAllowed;
    }

    @Override
    public String toString() {
        // Returns the same text that hashCode hashes, so two queries that print the same also get
        // the same hash.
        return buildQueryKey().toString();
    }

    private StringBuilder buildQueryKey() {
        // Begins with whatever getContents(96) returns, then appends each keyed field after an '@'
        // separator.
        final StringBuilder queryKey = getContents(96);

        queryKey.append('@').append(mStartItem);
        queryKey.append('@').append(mEndItem);
        queryKey.append('@').append(mPageSize);
        queryKey.append('@');

        // The separator is appended even when the field is empty, which keeps every field in a
        // fixed slot. For example, start 0, end 49, page size 50 and no repo give "@0@49@50@@"
        // followed by the later fields. A null string and an empty string therefore produce the
        // same key text.
        if (!TextUtils.isEmpty(mRepoName)) {
            queryKey.append(mRepoName);
        }

        queryKey.append('@');

        if (!TextUtils.isEmpty(mSummaryField)) {
            queryKey.append(mSummaryField);
        }

        queryKey.append('@');

        if (mSorting != null) {
            // The sort info writes itself into the builder; a null sort leaves its slot empty
            // between the separators.
            mSorting.appendSortInfoDto(queryKey);
        }

        queryKey.append('@');

        if (mRange != null) {
            mRange.appendRangeInfoDto(queryKey);
        }

        queryKey.append('@');

        if (!TextUtils.isEmpty(mFilterUid)) {
            queryKey.append(mFilterUid);
        }

        queryKey.append('@');

        if (!TextUtils.isEmpty(mFilterQuery)) {
            queryKey.append(mFilterQuery);
        }

        return queryKey;
    }

    public enum QueryDensity {

        FULL_QUERY, SLIM_QUERY, ID_QUERY
    }

    /**
     * Null-safe equality: true when both are null, false when only one is, and otherwise the first
     * object's equals decides.
     */
    protected boolean compareObjects(final Object object, final Object anotherObject) {
        return (object == null && anotherObject == null) || object != null && object.equals(anotherObject);
    }

    public ListQueryDto() {
    }

    public ListQueryDto(String type) {
        setTypeOfItem(type);
    }

    public ListQueryDto(final ListQueryDto sourceQuery) {
        // Copies mostly through setters, which raise needsRehash; mSyncAllowed is the one field
        // assigned directly. Filter uid and query, date range, query density and the remaining
        // flags are not copied and keep their defaults. The sort, range and repo-list objects are
        // shared with the source rather than duplicated.
        setCollectionName(sourceQuery.getCollectionName());
        setTypeOfItem(sourceQuery.getTypeOfItem());
        setEndItem(sourceQuery.mEndItem);
        setStartItem(sourceQuery.mStartItem);
        setSorting(sourceQuery.mSorting);
        setRepoName(sourceQuery.mRepoName);
        setRepoNameList(sourceQuery.repoNameList);
        setGenreName(sourceQuery.getGenreName());
        setArtistName(sourceQuery.getArtistName());
        setTitle(sourceQuery.getTitle());
        setPageSize(sourceQuery.mPageSize);
        setRangeInfo(sourceQuery.mRange);
        setSummaryField(sourceQuery.mSummaryField);
        mSyncAllowed = sourceQuery.mSyncAllowed;
        setMaxAllowedConcurrentQueries(sourceQuery.getMaxAllowedConcurrentQueries());
        setQuietQuery(sourceQuery.isQuietQuery());
    }

    public ListQueryDto(final QueryDto queryDto) {
        // Only the item type is carried over from the base query; every other field keeps its
        // default.
        setTypeOfItem(queryDto.getTypeOfItem());
    }

    private static final long serialVersionUID = -1875618102267693652L;

    private int mType;

    protected String mRepoName = "";

    private String mDateRange;

    /**
     * Defaults to Collections.emptyList, which cannot be modified, so callers that need to add
     * names must set a list of their own.
     */
    protected List<String> repoNameList = Collections.emptyList();

    private DateRange selectedDateRange;

    private int mEndItem;

    private int mStartItem;

    private int mPageSize;

    private RangeInfoDto mRange;

    private String mSummaryField;

    private boolean mSyncAllowed = true;

    private String mFilterUid;

    private String mFilterQuery;

    private QueryDensity mQueryDensity = QueryDensity.FULL_QUERY;

    /**
     * Starts as a fresh SortInfoDto, so a new query already writes sort info into its key instead
     * of leaving that slot empty.
     */
    private SortInfoDto mSorting = new SortInfoDto();

    private boolean isFilterApplied;

    private boolean isForPrivateRepo;

    private boolean isLocalMediaIncluded = false;
}
