/*
 * Carries a search request: query text, field, paging start and count, an optional date range and
 * a sort. equals and hashCode are both derived from toString, which keeps them consistent with
 * each other. Any setter call changes the hash, so an instance must not be changed while it is
 * used as a hash key.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.dto.query;

import com.bridato.syncdrive.android.model.datalayer.api.dv.user.req.QueryParameters;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import java.io.Serializable;

/**
 * Search parameters. Equality compares toString values, so queries with the same string form
 * compare equal.
 */
public class SearchQueryParameters implements Serializable {

    /**
     * The serialVersionUID variable stores the serial version id for serialization.
     */
    private static final long serialVersionUID = -599806699136055821L;

    /**
     * The mQuery variable is the search query being searched for.
     */
    private String mQuery = "";

    private SortInfoDto mSort = new SortInfoDto();

    private int mCount;

    private RangeInfoDto mRange;

    private int mStart;

    private String mField = "";

    @Override
    public boolean equals(final Object obj) {
        // Because equality goes through toString, an empty query and an all-blank query compare
        // equal, since both render as "null".
        return obj instanceof SearchQueryParameters && ((SearchQueryParameters) obj).toString().equals(this.toString());
    }

    public int getCount() {
        return mCount;
    }

    public String getField() {
        return mField;
    }

    public String getQuery() {
        return mQuery;
    }

    public RangeInfoDto getRange() {
        return mRange;
    }

    public SortInfoDto getSort() {
        return mSort;
    }

    public int getStart() {
        return mStart;
    }

    @Override
    public int hashCode() {
        // Recomputed on every call rather than cached as in RangeInfoDto, so the hash follows
        // setter changes.
        return toString().hashCode();
    }

    public void setCount(final int count) {
        this.mCount = count;
    }

    public void setField(final String field) {
        this.mField = field;
    }

    public void setQuery(final String squery) {
        this.mQuery = squery;
    }

    public void setRange(final RangeInfoDto range) {
        this.mRange = range;
    }

    public void setSort(final SortInfoDto sort) {
        this.mSort = sort;
    }

    public void setStart(final int start) {
        this.mStart = start;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // getStringValue turns null, empty or whitespace-only values into the text "null". For
        // example, query "", field "name", start 0, count 20 and no range give
        // "query=null,field=name,start=0,count=20," followed by the sort section.
        sb.append("query=").append(QueryParameters.getStringValue(mQuery)).append(",");
        sb.append("field=").append(QueryParameters.getStringValue(mField)).append(",");
        sb.append("start=").append(mStart).append(",");
        sb.append("count=").append(mCount).append(",");
        // A null range adds no section at all, so it differs from any present range; a present
        // range is rendered through RangeInfoDto.toString.
        if (mRange != null) {
            sb.append("range=").append(QueryParameters.getStringValue(mRange)).append(",");
        }
        // The sort section comes last and has no trailing comma; it is left out when the sort is
        // null.
        if (mSort != null) {
            sb.append("sort={").append(QueryParameters.getStringValue(mSort)).append("}");
        }

        return sb.toString();
    }


}
