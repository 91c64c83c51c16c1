package com.minonia.mobilecomponents.android.assetscanner.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sort settings for a query: a field, a direction and an optional query type. The hash is cached
 * and taken from toString(), so it changes only when a setter raises needsRehash.
 */
public class SortInfoDto implements Serializable {

    protected transient AtomicBoolean needsRehash = new AtomicBoolean(true);
    protected transient volatile int hashCode;

    private static final long serialVersionUID = -480215806168841988L;

    /**
     * possible sort fields
     */
    public static final String FIELD_ID = "_id";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_VER_CRD = "versionCreated";
    public static final String FIELD_CAPTURE_DATE = "captureDate";
    // Possible client sort fields
    public static final String FILED_DATE_ADDED = "date_added";
    public static final String FILED_DATE_MODIFIED = "date_modified";

    /***
     * possible sort order
     */
    public static final String SORT_ASC = "asc";
    public static final String SORT_DESC = "desc";

    private String field = FIELD_NAME;

    private String sortType = SORT_ASC;

    private String queryType = "";

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        needsRehash = new AtomicBoolean(true);
    }

    /**
     * Writes "$field$sortType$queryType". Empty or null parts leave only the separators, so
     * defaults give "$name$asc$".
     */
    public void appendSortInfoDto(StringBuilder builder) {
        builder.append("$");

        if (!TextUtils.isEmpty(field)) {
            builder.append(field);
        }

        builder.append('$');
        if (!TextUtils.isEmpty(sortType)) {
            builder.append(sortType);
        }

        builder.append('$');
        if (!TextUtils.isEmpty(queryType)) {
            builder.append(queryType);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SortInfoDto) {
            SortInfoDto tmp = (SortInfoDto) o;
            return TextUtils.equals(field, tmp.field)
                    && TextUtils.equals(sortType, tmp.sortType)
                    && TextUtils.equals(queryType, tmp.queryType);
        }
        // For any object that is not a SortInfoDto this falls back to identity, so it is false
        // unless o is this instance.
        return super.equals(o);
    }

    public String getField() {
        return this.field;
    }

    /**
     * @return the query type to filter the search range
     */
    public String getQueryType() {
        return queryType;
    }

    /**
     * @return the sort type asc or desc
     */
    public String getSortType() {
        return this.sortType;
    }

    @Override
    public synchronized int hashCode() {
        // Only one caller recomputes after a setter marks the hash stale. Setters write their
        // field before raising the flag, so a change made during a recompute triggers another.
        if (needsRehash.compareAndSet(true, false)) {
            hashCode = toString().hashCode();
        }
        return hashCode;
    }

    public void setField(String field) {
        this.field = field;
        needsRehash.set(true);
    }

    /**
     * Set the query type to filter the search range
     * @param query the query which will be used for filtering the search range
     */
    public void setQueryType(String query) {
        // Raising needsRehash makes hashCode() recompute from the new query.
        this.queryType = query;
        needsRehash.set(true);
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
        needsRehash.set(true);
    }

    @Override
    public String toString() {
        // A null queryType throws here. With no query the string ends in "&", for example
        // "field=name&sortType=asc&".
        return queryType.isEmpty() ? "field=" + field + "&sortType=" + sortType +
                "&"
                :
                "field=" + field + "&sortType=" + sortType + "&query=" + queryType;
    }
}
