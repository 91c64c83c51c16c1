package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped upload and backup settings; absent keys keep these defaults, and getSearchPaths
 * never returns null.
 */
public class Upload {

  /**
   * 1024 * 50 * 1024 = 52428800 is evaluated in int and then widened; it fits, but a larger factor
   * would overflow before widening.
   */
  public static final long CONFIRM_AFTER_MOBILE_UPLOAD_SIZE_KB_DEFAULT = 1024 * 50 * 1024;
  public static final String WHEN_TO_BACKUP_DAY = "day";
  public static final String WHEN_TO_BACKUP_HOURLY = "hourly";
  public static final String WHEN_TO_BACKUP_NIGHT = "night";

  @SerializedName("backupDontStartSecs")
  private int backupDontStartSecs = 30 * 60;

  @SerializedName("confirmAfterMobileUploadSizeKb")
  private long confirmAfterMobileUploadSizeKb = CONFIRM_AFTER_MOBILE_UPLOAD_SIZE_KB_DEFAULT;

  @SerializedName("searchPaths")
  private SearchPaths searchPaths;

  /**
   * 1024 * 20 * 1024 = 20971520 computed as int then widened to long.
   */
  @SerializedName("sizeLimitKb")
  private long sizeLimitKb = 1024 * 20 * 1024;

  @SerializedName("whenToBackup")
  private String whenToBackup = WHEN_TO_BACKUP_HOURLY;

  /**
   * No initializer, so the window starts at 0, which is midnight.
   */
  @SerializedName("nightlyBackupWindowStartSecOfDay")
  private int nightlyBackupWindowStartSecOfDay;

  /**
   * 8 * 60 * 60 - 1 = 28799, the last second before 08:00, so the default window covers 00:00:00
   * to 07:59:59 inclusive.
   */
  @SerializedName("nightlyBackupWindowEndSecOfDay")
  private int nightlyBackupWindowEndSecOfDay = (8 * 60 * 60) - 1;

  @SerializedName("uploadMaxFileSizeKb")
  private long uploadMaxFileSizeKb = 1024 * 20 * 1024;

  public Upload() {
    super();
  }

  public int getBackupDontStartSecs() {
    return backupDontStartSecs;
  }

  public long getConfirmAfterMobileUploadSizeKb() {
    return confirmAfterMobileUploadSizeKb;
  }

  /**
   * Get end of nightly backup window. It is a time of a day as an offset in second since midnight.
   *
   * @return the end of nightly backup window
   */
  public int getNightlyBackupWindowEndSecOfDay() {
    return nightlyBackupWindowEndSecOfDay;
  }

  /**
   * Get beginning of nightly backup window. It is a time of a day as an offset in second since midnight.
   *
   * @return the beginning of nightly backup window
   */
  public int getNightlyBackupWindowStartSecOfDay() {
    return nightlyBackupWindowStartSecOfDay;
  }

  /**
   * Creates and keeps an empty SearchPaths on first call, so callers need no null check.
   */
  public SearchPaths getSearchPaths() {
    if (searchPaths == null) {
      searchPaths = new SearchPaths();
    }
    return searchPaths;
  }

  public long getSizeLimitKb() {
    return sizeLimitKb;
  }

  public long getUploadMaxFileSizeKb() {
    return uploadMaxFileSizeKb;
  }

  public String getWhenToBackup() {
    return whenToBackup;
  }

  public void setBackupDontStartSecs(int backupDontStartSecs) {
    this.backupDontStartSecs = backupDontStartSecs;
  }

  /**
   * Takes a boxed Long; passing null throws a NullPointerException on unboxing into the primitive
   * field.
   */
  public void setConfirmAfterMobileUploadSizeKb(Long sizeKb) {
    confirmAfterMobileUploadSizeKb = sizeKb;
  }

  /**
   * Set the end of nightly backup window. It is a time of a day as an offset in second since midnight.
   *
   * @param nightlyBackupWindowEndSecOfDay the nightly backup window end
   */
  public void setNightlyBackupWindowEndSecOfDay(int nightlyBackupWindowEndSecOfDay) {
    this.nightlyBackupWindowEndSecOfDay = nightlyBackupWindowEndSecOfDay;
  }

  /**
   * Set the beginning of nightly backup window. It is a time of a day as an offset in second since midnight.
   *
   * @param nightlyBackupWindowStartSecOfDay the nightly backup window start
   */
  public void setNightlyBackupWindowStartSecOfDay(int nightlyBackupWindowStartSecOfDay) {
    this.nightlyBackupWindowStartSecOfDay = nightlyBackupWindowStartSecOfDay;
  }

  /**
   * Boxed Long parameter; null fails on unboxing.
   */
  public void setSizeLimitKb(Long sizeKb) {
    sizeLimitKb = sizeKb;
  }

  /**
   * Boxed Long parameter; null fails on unboxing.
   */
  public void setUploadMaxFileSizeKb(Long sizeKb) {
    uploadMaxFileSizeKb = sizeKb;
  }

  public void setWhenToBackup(String whenToBackup) {
    this.whenToBackup = whenToBackup;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();

    builder.append("Upload [backupDontStartSecs = ");
    builder.append(this.backupDontStartSecs);
    builder.append(", confirmAfterMobileUploadSizeKb = ");
    builder.append(this.confirmAfterMobileUploadSizeKb);
    builder.append(", repeatIntervalSecs = ");
    builder.append(", searchPaths = ");
    // Reads the field directly, so it prints null until getSearchPaths has been called.
    builder.append(this.searchPaths);
    builder.append(", sizeLimitKb = ");
    builder.append(this.sizeLimitKb);
    builder.append(", whenToBackup = ");
    builder.append(this.whenToBackup);
    builder.append(", nightlyBackupWindowStartSecOfDay = ");
    builder.append(this.nightlyBackupWindowStartSecOfDay);
    builder.append(", nightlyBackupWindowEndSecOfDay = ");
    builder.append(this.nightlyBackupWindowEndSecOfDay);
    builder.append(", uploadMaxFileSizeKb = ");
    builder.append(this.uploadMaxFileSizeKb);
    builder.append("]");

    return builder.toString();
  }
}
