/*
 * Holds the app's core tuning values as one JSON-mapped object: HTTP retry timing and limits,
 * per-method connection retry limits, a battery threshold, token-fetch, reminder and backgrounding
 * intervals, a Chromecast app id and a sync flag. The no-argument constructor fills every field
 * with a default. Gson then overwrites only the keys present in the incoming JSON, so a partial
 * config keeps the rest of these defaults. Getters and setters pass values straight through with
 * no range checks. Units vary by field: most intervals are milliseconds, but
 * remindMeLaterIntervalHours and googleSourceDelayIntervalHours are in hours.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Core
{

  /**
   * Default 15000 ms sits below httpRetryDelayLimitMillis (32000 ms), but neither setter checks
   * that the initial delay stays at or below the limit.
   */
  @SerializedName ("httpRetryInitialDelayMillis")
  private long httpRetryInitialDelayMillis;

  @SerializedName ("httpRetryDelayLimitMillis")
  private long httpRetryDelayLimitMillis;

  @SerializedName ("httpRetryLimit")
  private int httpRetryLimit;

  @SerializedName ("connectionRetryDelayMillis")
  private long connectionRetryDelayMillis;

  @SerializedName("batteryLevel")
  private float batteryLevel;

  /**
   * GET and POST have separate limits, defaulting to 2 and 1, so a GET is allowed one more
   * connection retry than a POST by default.
   */
  @SerializedName("connectionRetryLimitForGetMethod")
  private int connectionRetryLimitForGetMethod;

  @SerializedName("connectionRetryLimitForPostMethod")
  private int connectionRetryLimitForPostMethod;

  // Time interval for getting nabTokes: 24 hours = 86,400,000 milliseconds
  @SerializedName("nabGetTokensInterval")
  private long nabGetTokensInterval;

  /**
   * Measured in hours, unlike the millisecond intervals around it, so callers must convert before
   * mixing it with those values.
   */
  @SerializedName ("remindMeLaterIntervalHours")
  private long remindMeLaterIntervalHours;

  // 1 hour
  @SerializedName ("googleSourceDelayIntervalHours")
  private int googleSourceDelayIntervalHours;

  /**
   * Defaults to an empty string rather than null, so it is non-null unless the JSON or a setter
   * supplies null.
   */
  @SerializedName ("chromeCastAppId")
  private String chromeCastAppId;

  @SerializedName ("fullSyncBigRepoOptimisation")
  private boolean fullSyncBigRepoOptimisation;

  // 4 hours between app backgrounding and foregrounding.
  @SerializedName ("timeIntervalForAppBackgrounding")
  private long timeIntervalForAppBackgrounding;

  /**
   * Public so the default can be read without an instance; the constructor copies it into
   * remindMeLaterIntervalHours. 168 hours is 7 × 24, one week.
   */
  public static final long REMIND_ME_LATER_INTERVAL_DEFAULT_VALUE_HOURS = 168;

  /**
   * Gson uses this constructor when one exists, which is why these values survive for any key the
   * JSON omits.
   */
  public Core(){
    httpRetryInitialDelayMillis = 15000;// 15 sec
    httpRetryDelayLimitMillis = 32000;// 32 sec
    httpRetryLimit = 2;// 2
    connectionRetryDelayMillis = 1000;//1 sec
    batteryLevel = 0.2f;
    connectionRetryLimitForGetMethod = 2;// 2
    connectionRetryLimitForPostMethod = 1;// 1
    // Time interval for getting nabTokes: 24 hours = 86,400,000 milliseconds
    nabGetTokensInterval = 24L*60L*60L*1000L;
    remindMeLaterIntervalHours = REMIND_ME_LATER_INTERVAL_DEFAULT_VALUE_HOURS;
    googleSourceDelayIntervalHours = 1;// 1 hour
    chromeCastAppId = "";
    fullSyncBigRepoOptimisation = true;
    // 4 hours between app backgrounding and foregrounding.
    timeIntervalForAppBackgrounding = 14400000L;
  }

  public float getBatteryLevel()
  {
    return this.batteryLevel;
  }

  public String getChromeCastAppId()
  {
    return this.chromeCastAppId;
  }

  public long getConnectionRetryDelayMillis()
  {
    return this.connectionRetryDelayMillis;
  }

  public int getConnectionRetryLimitForGetMethod()
  {
    return this.connectionRetryLimitForGetMethod;
  }

  public int getConnectionRetryLimitForPostMethod()
  {
    return this.connectionRetryLimitForPostMethod;
  }

  public int getGoogleSourceDelayIntervalHours()
  {
    return this.googleSourceDelayIntervalHours;
  }

  public long getHttpRetryDelayLimitMillis()
  {
    return this.httpRetryDelayLimitMillis;
  }

  public long getHttpRetryInitialDelayMillis()
  {
    return this.httpRetryInitialDelayMillis;
  }

  public int getHttpRetryLimit()
  {
    return this.httpRetryLimit;
  }

  /**
   * The value is in milliseconds; the default 86,400,000 divides to exactly 24 hours.
   */
  public long getNabGetTokensInterval()
  {
    return this.nabGetTokensInterval;
  }

  /**
   * Returns hours, for example 168 by default, not milliseconds.
   */
  public long getRemindMeLaterIntervalHours()
  {
    return this.remindMeLaterIntervalHours;
  }

  public long getTimeIntervalForAppBackgrounding() {
    return this.timeIntervalForAppBackgrounding;
  }

  public boolean isFullSyncBigRepoOptimisation()
  {
    return this.fullSyncBigRepoOptimisation;
  }

  public void setBatteryLevel(float batteryLevel)
  {
    this.batteryLevel = batteryLevel;
  }

  public void setChromeCastAppId(String chromeCastAppId)
  {
    this.chromeCastAppId = chromeCastAppId;
  }

  public void setConnectionRetryDelayMillis(long connectionRetryDelayMillis)
  {
    this.connectionRetryDelayMillis = connectionRetryDelayMillis;
  }

  public void setConnectionRetryLimitForGetMethod(int connectionRetryLimitForGetMethod)
  {
    this.connectionRetryLimitForGetMethod = connectionRetryLimitForGetMethod;
  }

  public void setConnectionRetryLimitForPostMethod(int connectionRetryLimitForPostMethod)
  {
    this.connectionRetryLimitForPostMethod = connectionRetryLimitForPostMethod;
  }

  public void setFullSyncBigRepoOptimisation(boolean fullSyncBigRepoOptimisation)
  {
    this.fullSyncBigRepoOptimisation = fullSyncBigRepoOptimisation;
  }

  public void setGoogleSourceDelayIntervalHours(int googleSourceDelayIntervalHours)
  {
    this.googleSourceDelayIntervalHours = googleSourceDelayIntervalHours;
  }

  public void setHttpRetryDelayLimitMillis(long httpRetryDelayLimitMillis)
  {
    this.httpRetryDelayLimitMillis = httpRetryDelayLimitMillis;
  }

  public void setHttpRetryInitialDelayMillis(long httpRetryInitialDelayMillis)
  {
    this.httpRetryInitialDelayMillis = httpRetryInitialDelayMillis;
  }

  public void setHttpRetryLimit(int httpRetryLimit)
  {
    this.httpRetryLimit = httpRetryLimit;
  }

  public void setNabGetTokensInterval(long nabGetTokensInterval)
  {
    this.nabGetTokensInterval = nabGetTokensInterval;
  }

  public void setRemindMeLaterIntervalHours(long remindMeLaterIntervalHours)
  {
    this.remindMeLaterIntervalHours = remindMeLaterIntervalHours;
  }
  public void setTimeIntervalForAppBackgrounding(long timeIntervalForAppBackgrounding) {
    this.timeIntervalForAppBackgrounding = timeIntervalForAppBackgrounding;
  }
}
