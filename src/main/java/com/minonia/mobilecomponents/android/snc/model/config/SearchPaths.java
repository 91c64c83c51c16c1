/*
 * Wraps the include and exclude path sets under the searchPaths JSON key; it has no setters, so
 * only Gson fills the fields.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class SearchPaths {

  @SerializedName("excludePaths")
  private ExcludePaths excludePaths;

  @SerializedName("includePaths")
  private IncludePaths includePaths;

  public SearchPaths() {
    super();
  }

  /**
   * Creates and caches an empty instance on the first call, so the result is never null and
   * changes made to it persist.
   */
  public ExcludePaths getExcludePaths() {
    if (excludePaths == null) {
      excludePaths = new ExcludePaths();
    }
    return excludePaths;
  }

  public IncludePaths getIncludePaths() {
    if (includePaths == null) {
      includePaths = new IncludePaths();
    }
    return includePaths;
  }

  @Override
  public String toString() {
    return "SearchPaths{" +
        "excludePaths=" + excludePaths +
        ", includePaths=" + includePaths +
        '}';
  }
}
