/*
 * Extends the base query key with paging (start, end, page size), a repository name, sort info, a
 * summary field and filter values, plus flags that steer how a query runs. Equality and the hash
 * rest on the same subset: the base fields plus start, end, page size, repoName, sorting,
 * summaryField, filterUid and filterQuery. Setters of those key fields raise the inherited
 * needsRehash flag, so hashCode rebuilds the key text on its next call. Setters of the run flags
 * leave that flag alone. toString returns the same key text, so a logged query shows exactly what
 * it is keyed by.
 */
package com.minonia.mobilecomponents.android.assetscanner.model;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class ListQueryDto extends QueryDto {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = -5073815551734032882L;

    /**
     * Chooses how much data a query loads. It is not part of equals or the hash key, so two
     * queries that differ only here compare equal.
     */
    public enum QueryDensity {
        FULL_QUERY,
        SLIM_QUERY,
        ID_QUERY
    }

    private String dateRange;
    private int startItem;
    private int endItem;
    private int pageSize;
    protected String repoName = "";
    /**
     * Defaults to an immutable empty list, so a list must be supplied through setRepoNameList
     * rather than added to in place.
     */
    protected List<String> repoNameList = Collections.emptyList();
    /**
     * Starts non-null, but setSorting accepts null, and both equals and buildHashKey handle a null
     * value.
     */
    private SortInfoDto mSorting = new SortInfoDto();
    private String summaryField;
    /**
     * This field hides the protected isForPrivateRepo of QueryDto, so the getter and setter here
     * read and write only this class's copy.
     */
    private boolean isForPrivateRepo;
    private String filterUid;
    private String filterQuery;
    private boolean isFilterApplied;
    /**
     * Defaults to true, and the copy constructor assigns it directly instead of calling the
     * setter.
     */
    private boolean syncAllowed = true;
    private int type;
    private QueryDensity queryDensity = QueryDensity.FULL_QUERY;

    public ListQueryDto() {
    }

    public ListQueryDto(String type) {
        super();
        setTypeOfItem(type);
    }

    /**
     * Copies only the item type from the source, and every other field keeps its default.
     */
    public ListQueryDto(QueryDto from) {
        super();
        setTypeOfItem(from.getTypeOfItem());
    }

    /**
     * Copies paging, sorting, repo names, summary field, collection, item type, genre, artist,
     * title, the sync flag and the two query-control values. The SortInfoDto and repo-name list
     * are shared by reference. dateRange, the filter values, fragment type, density, album name
     * and the private-repo, filter-applied and cancel flags keep their defaults.
     */
    public ListQueryDto(ListQueryDto pListQueryDtoInformation) {
        super();
        this.setCollectionName(pListQueryDtoInformation.getCollectionName());
        this.setTypeOfItem(pListQueryDtoInformation.getTypeOfItem());
        this.setEndItem(pListQueryDtoInformation.endItem);
        this.setStartItem(pListQueryDtoInformation.startItem);
        this.setSorting(pListQueryDtoInformation.mSorting);
        this.setRepoName(pListQueryDtoInformation.repoName);
        this.setRepoNameList(pListQueryDtoInformation.repoNameList);
        this.setGenreName(pListQueryDtoInformation.getGenreName());
        this.setArtistName(pListQueryDtoInformation.getArtistName());
        this.setTitle(pListQueryDtoInformation.getTitle());
        this.setPageSize(pListQueryDtoInformation.pageSize);
        this.setSummaryField(pListQueryDtoInformation.summaryField);
        this.syncAllowed = pListQueryDtoInformation.syncAllowed;
        this.setMaxAllowedConcurrentQueries(pListQueryDtoInformation.getMaxAllowedConcurrentQueries());
        this.setQuietQuery(pListQueryDtoInformation.isQuietQuery());
    }

    /**
     * Null-safe equality: two nulls match and a null against a non-null does not. Otherwise
     * o1.equals(o2) decides.
     */
    protected boolean compareObjects(Object o1, Object o2) {
        return (o1 == null && o2 == null) || (o1 != null && o1.equals(o2));
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object obj) {
        // Null and any object that is not a ListQueryDto fail here, before any field is read.
        if (!(obj instanceof ListQueryDto)) {
            return false;
        }
        ListQueryDto hk = (ListQueryDto) obj;
        // The int comparisons come first, so most mismatches exit before any string is compared.
        if (this.endItem != hk.endItem) {
            return false;
        }
        if (this.pageSize != hk.pageSize) {
            return false;
        }
        if (this.startItem != hk.startItem) {
            return false;
        }
        if (!TextUtils.equals(this.repoName, hk.repoName)) {
            return false;
        }
        if (!compareObjects(this.mSorting, hk.mSorting)) {
            return false;
        }
        if (!compareObjects(this.summaryField, hk.summaryField)) {
            return false;
        }
        if (!TextUtils.equals(this.filterUid, hk.filterUid)) {
            return false;
        }
        if (!TextUtils.equals(this.filterQuery, hk.filterQuery)) {
            return false;
        }
        // Finishes with QueryDto's check of album, artist, title, collection, genre and item type.
        return super.equals(obj);
    }

    /**
     * @return the dateRange
     */
    public String getDateRange() {
        return dateRange;
    }

    /**
     * @return the endItem
     */
    public int getEndItem() {
        return endItem;
    }

    public String getFilterQuery() {
        return filterQuery;
    }

    public String getFilterUid() {
        return filterUid;
    }

    public int getFragmentItemType() {
        return type;
    }

    /**
     * @return the pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    public QueryDensity getQueryDensity() {
        return queryDensity;
    }

    /**
     * @return the repoName
     */
    public String getRepoName() {
        return repoName;
    }

    /**
     * @return the repoNameList
     */
    public List<String> getRepoNameList() {
        return repoNameList;
    }

    public SortInfoDto getSorting() {
        return mSorting;
    }

    /**
     * @return the startItem
     */
    public int getStartItem() {
        return startItem;
    }

    /**
     * @return the summaryField
     */
    public String getSummaryField() {
        return summaryField;
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Recomputes when the stale flag was set, with compareAndSet clearing it in the same step,
        // or when no hash is cached. An uncached hash happens, for example, after deserialization
        // leaves the transient field at 0. A setter that runs during the rebuild sets the flag
        // again, so the next call recomputes.
        if (needsRehash.compareAndSet(true, false) || hashCode == 0) {
            final StringBuilder sb = buildHashKey();
            int hash = 0;
            // Uses the same 31-based polynomial as String.hashCode, applied straight to the
            // builder to avoid creating a String. For the text "#@" it gives 35 * 31 + 64 = 1149.
            for (int i = 0, len = sb.length(); i < len; i++) {
                hash = 31 * hash + sb.charAt(i);
            }
            hashCode = hash;
        }
        return hashCode;
    }

    public boolean isFilterApplied() {
        return isFilterApplied;
    }

    public boolean isForPrivateRepo() {
        return isForPrivateRepo;
    }

    public boolean isSyncAllowed() {
        return syncAllowed;
    }

    /**
     * @param dateRange the dateRange to set
     */
    public void setDateRange(final String dateRange) {
        // dateRange is not in the key text, but the flag is still raised, which only costs one
        // extra rebuild.
        needsRehash.set(true);
        this.dateRange = dateRange;
    }

    /**
     * @param endItem the endItem to set
     */
    public void setEndItem(final int endItem) {
        needsRehash.set(true);
        this.endItem = endItem;
    }

    /**
     * This field is outside equals and the hash key, so no rehash is flagged. The same holds for
     * the other setters here that skip needsRehash.
     */
    public void setFilterApplied(boolean filterApplied) {
        isFilterApplied = filterApplied;
    }

    /**
     * Takes part in equals and the hash key, so it marks the hash stale.
     */
    public void setFilterQuery(String filterQuery) {
        needsRehash.set(true);
        this.filterQuery = filterQuery;
    }

    /**
     * As with filterQuery, changing this marks the hash stale.
     */
    public void setFilterUid(String filterUid) {
        needsRehash.set(true);
        this.filterUid = filterUid;
    }

    public void setForPrivateRepo(final boolean isForPrivateRepo) {
        this.isForPrivateRepo = isForPrivateRepo;
    }

    public void setFragmentItemType(int type) {
        this.type = type;
    }

    /**
     * @param pageSize the pageSize to set
     */
    public void setPageSize(final int pageSize) {
        needsRehash.set(true);
        this.pageSize = pageSize;
    }

    public void setQueryDensity(QueryDensity queryDensity) {
        this.queryDensity = queryDensity;
    }

    /**
     * @param repoName the repoName to set
     */
    public void setRepoName(final String repoName) {
        needsRehash.set(true);
        this.repoName = repoName;
    }

    /**
     * @param pRepoNameList
     */
    public void setRepoNameList(List<String> pRepoNameList) {
        // The list is stored as given, not copied, so later changes made through the caller's
        // reference show up here.
        needsRehash.set(true);
        repoNameList = pRepoNameList;
    }

    public void setSorting(final SortInfoDto pSorting) {
        needsRehash.set(true);
        mSorting = pSorting;
    }

    /**
     * @param startItem the startItem to set
     */
    public void setStartItem(final int startItem) {
        needsRehash.set(true);
        this.startItem = startItem;
    }

    /**
     * @param summaryField the summaryField to set
     */
    public void setSummaryField(final String summaryField) {
        needsRehash.set(true);
        this.summaryField = summaryField;
    }

    public void setSyncAllowed(boolean pVal) {
        syncAllowed = pVal;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = buildHashKey();
        return builder.toString();
    }

    private StringBuilder buildHashKey() {
        // 96 is only an initial capacity, larger than the base 64 to leave room for the paging
        // fields.
        StringBuilder contents = getContents(96);
        contents.append('@');
        contents.append(startItem);
        contents.append('@');
        contents.append(endItem);
        contents.append('@');
        contents.append(pageSize);
        contents.append('@');
        if (!TextUtils.isEmpty(repoName)) {
            contents.append(repoName);
        }
        contents.append('@');
        if (!TextUtils.isEmpty(summaryField)) {
            contents.append(summaryField);
        }
        contents.append('@');
        if (mSorting != null) {
            mSorting.appendSortInfoDto(contents);
        }
        contents.append('@');
        if (!TextUtils.isEmpty(filterUid)) {
            contents.append(filterUid);
        }
        contents.append('@');
        if (!TextUtils.isEmpty(filterQuery)) {
            contents.append(filterQuery);
        }
        return contents;
    }

}
