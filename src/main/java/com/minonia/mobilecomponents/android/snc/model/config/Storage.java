/*
 * Holds Gson-mapped storage settings: two upgrade percentages, a reminder interval and an initial
 * storage size. Each keeps its default when the JSON omits its key.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Storage {

  /**
   * Defaults to 80, below the 98 of upgradeStoragePercentagePersistent. Both are plain longs with
   * no range check, so values outside 0 to 100 are stored as given.
   */
  @SerializedName("upgradeStoragePercentage")
  private long upgradeStoragePercentage = 80L;

  @SerializedName("upgradeStoragePercentagePersistent")
  private long upgradeStoragePercentagePersistent = 98L;

  /**
   * Remind me interval in millis.
   */
  @SerializedName("premiumStorageRemindMeInterval")
  private long premiumStorageRemindMeInterval = 48 * 3600 * 1000L;

  /**
   * Default is 500 × 1024 × 1024 = 524288000; the setter accepts any long.
   */
  @SerializedName("initialStorageSize")
  private long initialStorageSize = 500 * 1024 * 1024L;

  public Storage() {
    super();
  }

  public long getInitialStorageSize() {
    return initialStorageSize;
  }

  public long getPremiumStorageRemindMeInterval() {
    return premiumStorageRemindMeInterval;
  }

  public long getUpgradeStoragePercentage() {
    return upgradeStoragePercentage;
  }

  public long getUpgradeStoragePercentagePersistent() {
    return upgradeStoragePercentagePersistent;
  }

  public void setInitialStorageSize(long initialStorageSize) {
    this.initialStorageSize = initialStorageSize;
  }

  public void setPremiumStorageRemindMeInterval(long premiumStorageRemindMeInterval) {
    this.premiumStorageRemindMeInterval = premiumStorageRemindMeInterval;
  }

  public void setUpgradeStoragePercentage(long upgradeStoragePercentage) {
    this.upgradeStoragePercentage = upgradeStoragePercentage;
  }

  public void setUpgradeStoragePercentagePersistent(long upgradeStoragePercentagePersistent) {
    this.upgradeStoragePercentagePersistent = upgradeStoragePercentagePersistent;
  }
}
