/*
 * Gathers the vault settings: service URLs, default repository names, an unknown-date timeline
 * value, initial-sync and batch-size settings, and nested Sharing and DVUpload objects. The
 * constructor sets only the numeric and boolean defaults, so the URL and repository-name strings
 * stay null until the JSON or a setter provides them. The two nested objects are created on first
 * access when absent, so getSharing and getUpload never return null. The created instances are
 * stored and reused by later calls.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class DigitalVault
{

  @SerializedName ("sharing")
  private Sharing sharing;

  @SerializedName ("url")
  private String url;

  @SerializedName("extensionUrl")
  private String extensionUrl;

  @SerializedName ("defaultRepositoryName")
  private String defaultRepositoryName;

  @SerializedName ("defaultCameraRepositoryName")
  private String defaultCameraRepositoryName;

  @SerializedName ("defaultTabletRepositoryName")
  private String defaultTabletRepositoryName;

  @SerializedName ("timelineDateUnknown")
  private long timelineDateUnknown;

  @SerializedName ("backgroundInitialSync")
  private boolean backgroundInitialSync;

  @SerializedName ("maxSystemAttrBatchSize")
  private long maxSystemAttrBatchSize;

  /**
   * The JSON key is "dvUpload" while the field and its accessors are named upload.
   */
  @SerializedName ("dvUpload")
  private DVUpload upload;

  /**
   * String fields are left unset here, so getUrl, getExtensionUrl and the repository-name getters
   * return null when the JSON omits them.
   */
  public DigitalVault(){
    // sentinel value for an unknown timeline date
    timelineDateUnknown = -65000000000000L;
    backgroundInitialSync = true;
    // Stored as a long with default 1000; the setter applies no bounds.
    maxSystemAttrBatchSize = 1000;
  }

  public String getDefaultCameraRepositoryName()
  {
    return this.defaultCameraRepositoryName;
  }

  public String getDefaultRepositoryName()
  {
    return this.defaultRepositoryName;
  }

  public String getDefaultTabletRepositoryName()
  {
    return this.defaultTabletRepositoryName;
  }

  public String getExtensionUrl()
  {
    return this.extensionUrl;
  }

  public long getMaxSystemAttrBatchSize()
  {
    return this.maxSystemAttrBatchSize;
  }

  /**
   * Creates and stores a default Sharing on first access when none was deserialized or one was set
   * to null.
   */
  public Sharing getSharing()
  {
    if(this.sharing == null) this.sharing = new Sharing();
    return this.sharing;
  }

  public long getTimelineDateUnknown()
  {
    return this.timelineDateUnknown;
  }

  /**
   * Returns a stored DVUpload, creating one with its field-initializer defaults if the JSON had no
   * "dvUpload" object.
   */
  public DVUpload getUpload()
  {
    if(this.upload == null) this.upload = new DVUpload();
    return this.upload;
  }

  public String getUrl()
  {
    return this.url;
  }

  public boolean isBackgroundInitialSync()
  {
    return this.backgroundInitialSync;
  }

  public void setBackgroundInitialSync(boolean backgroundInitialSync)
  {
    this.backgroundInitialSync = backgroundInitialSync;
  }

  public void setDefaultCameraRepositoryName(String defaultCameraRepositoryName)
  {
    this.defaultCameraRepositoryName = defaultCameraRepositoryName;
  }

  public void setDefaultRepositoryName(String defaultRepositoryName)
  {
    this.defaultRepositoryName = defaultRepositoryName;
  }

  public void setDefaultTabletRepositoryName(String defaultTabletRepositoryName)
  {
    this.defaultTabletRepositoryName = defaultTabletRepositoryName;
  }

  public void setExtensionUrl(String extensionUrl)
  {
    this.extensionUrl = extensionUrl;
  }

  public void setMaxSystemAttrBatchSize(long maxSystemAttrBatchSize)
  {
    this.maxSystemAttrBatchSize = maxSystemAttrBatchSize;
  }

  public void setSharing(Sharing sharing)
  {
    this.sharing = sharing;
  }

  public void setTimelineDateUnknown(long timelineDateUnknown)
  {
    this.timelineDateUnknown = timelineDateUnknown;
  }

  public void setUpload(DVUpload upload)
  {
    this.upload = upload;
  }

  public void setUrl(String url)
  {
    this.url = url;
  }
}
