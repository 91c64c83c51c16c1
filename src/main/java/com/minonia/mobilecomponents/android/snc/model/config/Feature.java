/*
 * Describes one named feature with an enabled flag and an enablementCheck flag, serialized under
 * those keys. The only constructor requires all three values, and the setters change them
 * afterwards without validation.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Feature
{
  @SerializedName("name")
  private String name;

  @SerializedName("enabled")
  private boolean enabled;

  @SerializedName("enablementCheck")
  private boolean enablementCheck;

  /**
   * The two constant assignments are immediately replaced by the parameters, so the new object
   * holds exactly the arguments passed, e.g. ("x", false, true) yields enabled=false and
   * enablementCheck=true.
   */
  public Feature(String name, boolean enabled, boolean enablementCheck)
  {
    this.enabled = true;
    this.enablementCheck = false;
    this.name = name;
    this.enabled = enabled;
    this.enablementCheck = enablementCheck;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public boolean isEnablementCheck()
  {
    return this.enablementCheck;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setEnablementCheck(boolean enablementCheck)
  {
    this.enablementCheck = enablementCheck;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  @Override
  public String toString() {
    return "Feature{" +
            "name='" + name + '\'' +
            ", enabled=" + enabled +
            ", enablementCheck=" + enablementCheck +
            '}';
  }
}
