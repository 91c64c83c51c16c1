/*
 * Holds two Gson-mapped flags that say whether sharing as a link and sharing as an attachment are
 * on.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class ShareAs {

  /**
   * Neither flag has an initializer, so both are false when their JSON keys are absent.
   */
  @SerializedName("link")
  private boolean link;

  @SerializedName("attachment")
  private boolean attachment;

  public ShareAs() {
    super();
  }

  public boolean isAttachment() {
    return attachment;
  }

  public boolean isLink() {
    return link;
  }

  public void setAttachment(boolean attachment) {
    this.attachment = attachment;
  }

  public void setLink(boolean link) {
    this.link = link;
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();

    // The output has the form ShareAs [link = true, attachment = false].
    builder.append("ShareAs [link = ");
    builder.append(this.link);
    builder.append(", attachment = ");
    builder.append(this.attachment);
    builder.append("]");

    return builder.toString();
  }
}
