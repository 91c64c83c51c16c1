/*
 * Holds the data recovery settings: a batch size (default 50), a maximum retry count (default 3)
 * and an on/off flag (default true). The constructor sets these defaults, and Gson overwrites only
 * keys present in the JSON. Accessors pass values through unchecked, so zero or negative sizes and
 * counts are stored as given.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class DataRecovery
{
  @SerializedName ("batchSize")
  private int batchSize;

  @SerializedName ("maxRetryCount")
  private int maxRetryCount;

  @SerializedName ("dataRecoveryEnabled")
  private boolean dataRecoveryEnabled;

  public DataRecovery(){
    batchSize = 50;
    maxRetryCount = 3;
    dataRecoveryEnabled = true;
  }

  public int getBatchSize()
  {
    return batchSize;
  }

  public int getMaxRetryCount()
  {
    return maxRetryCount;
  }

  public boolean isDataRecoveryEnabled()
  {
    return dataRecoveryEnabled;
  }

  public void setBatchSize(int batchSize)
  {
    this.batchSize = batchSize;
  }

  public void setDataRecoveryEnabled(boolean dataRecoveryEnabled)
  {
    this.dataRecoveryEnabled = dataRecoveryEnabled;
  }

  public void setMaxRetryCount(int maxRetryCount)
  {
    this.maxRetryCount = maxRetryCount;
  }
}
