/*
 * Serializable description of a sort request: a field, a sort direction and an optional query,
 * defaulting to "name", "asc" and "". It renders in two forms: appendSortInfoDto writes a
 * dollar-delimited key, and toString writes a query-string form. The toString form is also what
 * the cached hash is computed from. Setters mark the cached hash stale through an AtomicBoolean.
 * readObject recreates that flag after deserialization because it is transient.
 */
package com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;


public class SortInfoDto
  implements Serializable
{
  /**
   * Multi-field values are comma-joined lists using the same separator as SEPARATOR_FIELDS, and
   * the SORT_* constants with several parts follow the same pattern.
   */
  public static final String FIELD_ALBUM_TITLE_NAME = "album,title,name";
  public static final String FIELD_ARTIST_TITLE_NAME = "artist,title,name";
  public static final String FIELD_CAPTURE_DATE = "captureDate";
  public static final String FIELD_EXT = "extension";
  public static final String FIELD_GENRE_TITLE_NAME = "genre,title,name";
  public static final String FIELD_ID = "_id";
  public static final String FIELD_LAST_MODIFIED_DATE = "lastModifiedDate";
  public static final String FIELD_NAME = "name";
  public static final String FIELD_SIZE = "size";
  public static final String FIELD_TIMELINE_DATE = "timelineDate";
  public static final String FIELD_TITLE_NAME = "title,name";
  public static final String FIELD_TRACK_TITLE_NAME = "track,title,name";
  public static final String FIELD_TYPE_NAME = "type,name";
  public static final String FIELD_VER_CRD = "versionCreated";
  public static final String FILED_DATE_ADDED = "date_added";
  public static final String FILED_DATE_MODIFIED = "date_modified";
  public static final String SEPARATOR_FIELDS = ",";
  public static final String SORT_ASC = "asc";
  public static final String SORT_ASC_ASC = "asc,asc";
  public static final String SORT_ASC_ASC_ASC = "asc,asc,asc";
  public static final String SORT_DESC = "desc";
  public static final String SORT_DESC_ASC = "desc,asc";
  private static final long serialVersionUID = 1779554773310687775L;
  /**
   * Transient, so Java deserialization would leave it null. It starts true so the first hashCode()
   * call computes the value.
   */
  protected transient AtomicBoolean needsRehash = new AtomicBoolean(true);
  private String field = "name";
  private String queryType = "";
  private String sortType = "asc";
  /**
   * Volatile, so a hash written by the thread that won the compareAndSet is visible to readers on
   * other threads.
   */
  protected transient volatile int hashCode;
  
  private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // Without this, hashCode() would throw on a deserialized instance. Restoring the flag to true
    // also forces a recompute, because the transient hashCode field comes back as 0.
    needsRehash = new AtomicBoolean(true);
  }
  
  /**
   * Always writes three separators, whatever the values. Defaults give "$name$asc$". A null or
   * empty part leaves its separators adjacent: with field "size" and an empty sortType, the result
   * is "$size$$".
   */
  public void appendSortInfoDto(StringBuilder builder)
  {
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
  public boolean equals(Object obj)
  {
    // TextUtils.equals treats two nulls as equal. Any object that is not a SortInfoDto falls
    // through to Object's identity comparison, which is false for it.
    if ((obj instanceof SortInfoDto))
    {
      SortInfoDto other = (SortInfoDto)obj;
      if ((TextUtils.equals(field, other.field)) && (TextUtils.equals(sortType, other.sortType)) && (TextUtils.equals(queryType, other.queryType))) {
        return true;
      }
      return false;
    }
    return super.equals(obj);
  }
  
  public String getField()
  {
    return field;
  }
  
  public String getQueryType()
  {
    return queryType;
  }
  
  public String getSortType()
  {
    return sortType;
  }
  
  // Cached from toString() and recomputed only after a setter marks it stale.
  @Override
  public int hashCode()
  {
    // Only the thread that flips the flag from true to false recomputes. Other threads return the
    // stored value.
    if (needsRehash.compareAndSet(true, false)) {
      hashCode = toString().hashCode();
    }
    return hashCode;
  }
  
  /**
   * The flag is raised after the write, so a concurrent hashCode() cannot clear it against the old
   * value and leave the new field unhashed.
   */
  public void setField(String value)
  {
    // The flag is raised after the write, so a concurrent hashCode() cannot clear it against the
    // old value and leave the new field unhashed.
    field = value;
    needsRehash.set(true);
  }
  
  public void setQueryType(String value)
  {
    // Follows the same write-then-flag order as setField.
    queryType = value;
    needsRehash.set(true);
  }
  
  public void setSortType(String value)
  {
    sortType = value;
    needsRehash.set(true);
  }
  
  @Override
  public String toString()
  {
    // With no query the form ends in "&", for example "field=size&sortType=desc&". With queryType
    // "abc" it is "field=size&sortType=desc&query=abc", with no trailing "&".
    if (queryType.isEmpty())
    {
      return "field=" + field + "&sortType=" + sortType + "&";
    }
    StringBuilder builder = new StringBuilder("field=");
    builder.append(field);
    builder.append("&sortType=");
    builder.append(sortType);
    builder.append("&query=");
    builder.append(queryType);
    return builder.toString();
  }
}
