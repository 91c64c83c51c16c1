/*
 * Holds one category's enabled and selected flags. Both default to true in the constructor, so a
 * category whose JSON object omits either key counts as on; DataClasses creates these lazily for
 * missing categories.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Dataclass {

  @SerializedName("enabled")
  private boolean enabled;

  @SerializedName("selected")
  private boolean selected;

  /**
   * Both flags start true, so an absent key never turns a category off.
   */
  public Dataclass(){
    enabled = true;
    selected = true;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  @Override
  public String toString() {
    return "Dataclass{" +
            "enabled=" + enabled +
            ", selected=" + selected +
            '}';
  }

}
