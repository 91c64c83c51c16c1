/*
 * Describes one sort request as three strings, field, sort type and query type, and renders them
 * two ways: a $-separated form appended to a caller's builder and a key=value form from toString.
 * equals compares the three strings, while hashCode is cached from toString and recomputed only
 * after a setter or deserialization marks it stale.
 */
package com.bridato.syncdrive.android.model.datalayer.conn.dto;

import android.text.TextUtils;


import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class SortInfoDto implements Serializable {

	public static final String SORT_DESC = "desc";
	public static final String SORT_DESC_ASC = "";
	public static final String SORT_ASC = "";

	public static final String FILED_DATE_ADDED = "date_added";
	public static final String FILED_DATE_MODIFIED = "date_modified";

	private static final long serialVersionUID = 1779554773310687775L;
    public static final String FIELD_TITLE_NAME = "title,name";
    public static final String FIELD_TYPE_NAME = "type,name";
    public static final String FIELD_CAPTURE_DATE = "captureDate";
    public static final String FIELD_TIMELINE_DATE = "timelineDate";
    public static final String FIELD_SIZE = "size";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_LAST_MODIFIED_DATE = "lastModifiedDate";
    public static final String FIELD_VER_CRD = "versionCreated";
    public static final String FIELD_EXT = "extension";
    public static final String FIELD_ALBUM_TITLE_NAME = "album,title,name";
    public static final String FIELD_ARTIST_TITLE_NAME = "artist,title,name";
    public static final String FIELD_GENRE_TITLE_NAME = "genre,title,name";
    public static final String FIELD_TRACK_TITLE_NAME = "track,title,name";

    public static final String SORT_ASC_ASC_ASC = "";
    public static final String SORT_ASC_ASC = "";
    public static final String FIELD_ID = "";

    /**
     * Both are transient, so neither is serialized; mNeedsRehash decides when mHashCode must be
     * refreshed.
     */
    protected transient volatile int mHashCode;
	protected transient AtomicBoolean mNeedsRehash = new AtomicBoolean(true);

	private String mField = FIELD_ID;

	private String mSortType = SORT_ASC_ASC;

    private String mQueryType = "";

	public SortInfoDto() {
		super();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// Deserialization does not run field initializers, so without this the transient flag
		// would be null and hashCode would throw; a fresh true flag also forces the hash to be
		// recomputed.
		mNeedsRehash = new AtomicBoolean(true);
	}

	/**
	 * This appends sort parameters with $ on the start and between parameters.
	 * If {@code mField} which is required is empty it just appends the $
	 * @param pSortInfoSb SortInfoDto serialized with $ (if not empty) on the start and between parameters. This
	 * param MUST NOT be null.
	 */
	public void appendSortInfoDto(final StringBuilder pSortInfoSb){
		// Three $ separators are always written, and null or empty values leave their slot blank:
		// field "name", sort type "desc" and an empty query type give "$name$desc$".
		pSortInfoSb.append("$");
		if (!TextUtils.isEmpty(mField)) {
			pSortInfoSb.append(mField);
		}
		pSortInfoSb.append('$');
		if (!TextUtils.isEmpty(mSortType)) {
			pSortInfoSb.append(mSortType);
		}
		pSortInfoSb.append('$');
		if(!TextUtils.isEmpty(mQueryType)){
			pSortInfoSb.append(mQueryType);
		}
	}

    @Override
    public boolean equals(final Object pO) {
        // Do we have the correct object type?
        if (pO instanceof SortInfoDto) {
            // cast
            SortInfoDto dto = (SortInfoDto) pO;

            // do we have the exact same data?
            return TextUtils.equals(mField, dto.mField) && TextUtils.equals(mSortType, dto.mSortType)
                    && TextUtils.equals(mQueryType, dto.mQueryType);
        }

        // Reached only for arguments that are not SortInfoDto, where Object.equals compares
        // identity and so returns false.
        return super.equals(pO);
    }

    public String getField() {
		return mField;
	}

    public String getQueryType() {
        return mQueryType;
    }

    public String getSortType() {
        return mSortType;
    }

	@SuppressWarnings("nls")
	@Override
	public int hashCode() {
		// compareAndSet lets one caller clear the flag and recompute; the hash comes from
		// toString, which covers the same three strings that equals compares.
		if (mNeedsRehash.compareAndSet(true, false)) {
			mHashCode = toString().hashCode();
		}
		return mHashCode;
	}

	public void setField(final String pField) {
		// Marks the cached hash stale so the next hashCode call rebuilds it from the new value.
		mNeedsRehash.set(true);
		mField = pField;
	}

	public void setSortType(final String pSortType) {
		mNeedsRehash.set(true);
		mSortType = pSortType;
	}

    @Override
    public String toString() {
        // The query part is added only when the query type is non-empty: field "name" and sort
        // type "desc" give "field=name&sortType=desc".
        if (mQueryType.isEmpty()) {
            return new StringBuilder("field=").append(mField).append("&sortType=").append(mSortType).toString();
        } else {
            return new StringBuilder("field=").append(mField).append("&sortType=").append(mSortType).append("&query=")
                    .append(mQueryType).toString();
        }
	}

}
