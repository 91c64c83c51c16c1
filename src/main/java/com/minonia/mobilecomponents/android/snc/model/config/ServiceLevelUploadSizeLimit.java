/*
 * Pairs a service level name with an upload limit in kilobytes, as read from JSON by Gson.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class ServiceLevelUploadSizeLimit {

  @SerializedName("serviceLevel")
  private String serviceLevel = "";

  /**
   * Default is 1024 × 20 × 1024 = 20971520 KB.
   */
  @SerializedName("uploadLimitKb")
  private long uploadLimitKb = 1024 * 20 * 1024L;

  public ServiceLevelUploadSizeLimit() {
    super();
  }

  public String getServiceLevel() {
    // Maps a null stored through the setter or the JSON to an empty string, so callers can compare
    // without a null check; toString still prints the raw field.
    return serviceLevel != null ? serviceLevel : "";
  }

  public long getUploadLimitKb() {
    return uploadLimitKb;
  }

  public void setServiceLevel(String serviceLevel) {
    this.serviceLevel = serviceLevel;
  }

  public void setUploadLimitKb(long uploadLimitKb) {
    this.uploadLimitKb = uploadLimitKb;
  }

  @Override
  public String toString() {

    final StringBuilder builder = new StringBuilder();

    builder.append("ServiceLevelUploadSizeLimit [ ");
    builder.append("serviceLevel = ");
    builder.append(this.serviceLevel);
    builder.append(", uploadLimitKb = ");
    builder.append(this.uploadLimitKb);
    builder.append("]");

    return builder.toString();
  }
}
