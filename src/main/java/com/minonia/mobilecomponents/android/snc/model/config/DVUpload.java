/*
 * Carries the upload tuning for the vault: socket timeout, chunk concurrency and size bounds,
 * batch count, silent-upload cap, polling count, chunk optimisation, and retry settings for error
 * 2301. Defaults come from field initializers, which run in the implicit no-argument constructor.
 * That lets Gson keep them for any key the JSON lacks. Accessors copy values in and out with no
 * validation.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * No explicit constructor; the field initializers below act as the defaults.
 */
public class DVUpload
{
  // 120 seconds
  @SerializedName("fileCreateSocketTimeoutSecs")
  private int fileCreateSocketTimeoutSecs = 120;

  @SerializedName("concurrentChunks")
  private int concurrentChunks= 1;

  // 512Kb
  @SerializedName("minChunkSizeKb")
  private int minChunkSizeKb = 512;

  // 2MB
  @SerializedName("maxChunkSizeKb")
  private int maxChunkSizeKb = 2048;

  // file transfer batch number
  @SerializedName("fileCreateBatchCount")
  private int fileCreateBatchCount = 3;

  /**
   * 51200 in kilobyte units is 50 × 1024, i.e. 50 MB.
   */
  @SerializedName("maxSilentUploadSizeKb")
  private int maxSilentUploadSizeKb = 51200;

  @SerializedName("estimatedDvUploadRate")
  private long estimatedDvUploadRate = 614400L;

  @SerializedName("maxFileCreateJobPollCount")
  private int maxFileCreateJobPollCount = 40;

  @SerializedName("chunkOptimization")
  private boolean chunkOptimization = true;

  /**
   * The error 2301 retry count and interval (10000 ms = 10 s) are read through getters but are not
   * included in toString.
   */
  @SerializedName("dvError2301MaxRetries")
  private int dvError2301MaxRetries = 3;

  @SerializedName("dvError2301RetryIntervalMilliSecs")
  private int dvError2301RetryIntervalMilliSecs = 10000;

  public int getConcurrentChunks()
  {
    return this.concurrentChunks;
  }

  public int getDvError2301MaxRetries()
  {
    return this.dvError2301MaxRetries;
  }

  public int getDvError2301RetryIntervalMilliSecs()
  {
    return this.dvError2301RetryIntervalMilliSecs;
  }

  public int getFileCreateBatchCount()
  {
    return this.fileCreateBatchCount;
  }

  /**
   * The field is an int widened to long on return; the setter takes an int, so stored values
   * cannot exceed the int range.
   */
  public long getFileCreateSocketTimeoutSecs()
  {
    return this.fileCreateSocketTimeoutSecs;
  }

  /**
   * No check keeps maxChunkSizeKb at or above minChunkSizeKb; defaults are 2048 and 512.
   */
  public int getMaxChunkSizeKb()
  {
    return this.maxChunkSizeKb;
  }

  public int getMaxFileCreateJobPollCount()
  {
    return this.maxFileCreateJobPollCount;
  }

  /**
   * Widened from the int field like the socket timeout; the setter accepts an int.
   */
  public long getMaxSilentUploadSizeKb()
  {
    return this.maxSilentUploadSizeKb;
  }

  public int getMinChunkSizeKb()
  {
    return this.minChunkSizeKb;
  }

  public boolean isChunkOptimization()
  {
    return this.chunkOptimization;
  }

  public void setChunkOptimization(boolean chunkOptimization)
  {
    this.chunkOptimization = chunkOptimization;
  }

  public void setConcurrentChunks(int concurrentChunks)
  {
    this.concurrentChunks = concurrentChunks;
  }

  public void setDvError2301MaxRetries(int dvError2301MaxRetries)
  {
    this.dvError2301MaxRetries = dvError2301MaxRetries;
  }

  public void setDvError2301RetryIntervalMilliSecs(int dvError2301RetryIntervalMilliSecs)
  {
    this.dvError2301RetryIntervalMilliSecs = dvError2301RetryIntervalMilliSecs;
  }

  public void setFileCreateBatchCount(int fileCreateBatchCount)
  {
    this.fileCreateBatchCount = fileCreateBatchCount;
  }

  public void setFileCreateSocketTimeoutSecs(int fileCreateSocketTimeoutSecs)
  {
    this.fileCreateSocketTimeoutSecs = fileCreateSocketTimeoutSecs;
  }

  public void setMaxChunkSizeKb(int maxChunkSizeKb)
  {
    this.maxChunkSizeKb = maxChunkSizeKb;
  }

  public void setMaxFileCreateJobPollCount(int maxFileCreateJobPollCount)
  {
    this.maxFileCreateJobPollCount = maxFileCreateJobPollCount;
  }

  public void setMaxSilentUploadSizeKb(int maxSilentUploadSizeKb)
  {
    this.maxSilentUploadSizeKb = maxSilentUploadSizeKb;
  }

  public void setMinChunkSizeKb(int minChunkSizeKb)
  {
    this.minChunkSizeKb = minChunkSizeKb;
  }

  @Override
  public String toString()
  {
    // Builds a diagnostic string from the fields directly; estimatedDvUploadRate appears only
    // here, since this class has no accessor for it.
    return "Upload [" + "fileCreateSocketTimeoutSecs = " + fileCreateSocketTimeoutSecs
            + ", concurrentChunks = " + concurrentChunks + ", minChunkSizeKb = " + minChunkSizeKb + ", minChunkSizeKb = "
            + minChunkSizeKb + ", maxChunkSizeKb = " + maxChunkSizeKb + ", maxSilentUploadSizeKb "
            + maxSilentUploadSizeKb + ", estimatedDvUploadRate = " + estimatedDvUploadRate
            + ", maxFileCreateJobPollCount = " + maxFileCreateJobPollCount + ", chunkOptimization = " + chunkOptimization
            +", fileCreateBatchCount = "+fileCreateBatchCount+"]";
  }
}
