/*
 * Holds Gson-mapped settings for media transcoding and streaming: a url, whether media streams go
 * over HTTP, audio and video MIME types, a transcode recipe name, a size cap in kilobytes and a
 * list of Recipe entries. Gson builds the object through the no-arg constructor, so any key absent
 * from the JSON keeps the field initializer's value. Callers read the result through the getters.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Salt {

  @SerializedName("url")
  private String url;

  @SerializedName("forceMediaStreamOverHttp")
  private boolean forceMediaStreamOverHttp = true;

  @SerializedName("audioMimeType")
  private String audioMimeType = "audio/mpeg";

  @SerializedName("videoMimeType")
  private String videoMimeType = "video/mp4";

  @SerializedName("videoTranscodeRecipe")
  private String videoTranscodeRecipe = "MPEG4w480f20h360AAC";

  /**
   * Default is 1024 × 350 = 358400 KB; the L suffix makes the multiplication long.
   */
  @SerializedName("maxTranscodeSizeKb")
  private long maxTranscodeSizeKb = 1024 * 350L;

  /**
   * Left null when the JSON has no recipes key, so read it through getRecipes rather than
   * directly.
   */
  @SerializedName("recipes")
  private List<Recipe> recipes;

  public Salt() {
    super();
  }

  public String getAudioMimeType() {
    return audioMimeType;
  }

  public long getMaxTranscodeSizeKb() {
    return maxTranscodeSizeKb;
  }

  /**
   * Returns the shared immutable empty list when nothing was set, so callers never see null but
   * cannot add to the result.
   */
  public List<Recipe> getRecipes() {
    return recipes != null ? recipes : Collections.<Recipe>emptyList();
  }

  public String getUrl() {
    return url;
  }

  public String getVideoMimeType() {
    return videoMimeType;
  }

  public String getVideoTranscodeRecipe() {
    return videoTranscodeRecipe;
  }

  public boolean isForceMediaStreamOverHttp() {
    return forceMediaStreamOverHttp;
  }

  public void setAudioMimeType(String audioMimeType) {
    this.audioMimeType = audioMimeType;
  }

  public void setForceMediaStreamOverHttp(boolean forceMediaStreamOverHttp) {
    this.forceMediaStreamOverHttp = forceMediaStreamOverHttp;
  }

  public void setMaxTranscodeSizeKb(long maxTranscodeSizeKb) {
    this.maxTranscodeSizeKb = maxTranscodeSizeKb;
  }

  public void setRecipes(List<Recipe> recipes) {
    this.recipes = recipes;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setVideoMimeType(String videoMimeType) {
    this.videoMimeType = videoMimeType;
  }

  public void setVideoTranscodeRecipe(String videoTranscodeRecipe) {
    this.videoTranscodeRecipe = videoTranscodeRecipe;
  }

  @Override
  public String toString() {

    final StringBuilder builder = new StringBuilder();

    builder.append("Salt [");
    builder.append("url = ");
    builder.append(this.url);
    builder.append(", forceMediaStreamOverHttp = ");
    builder.append(this.forceMediaStreamOverHttp);
    builder.append(", audioMimeType = ");
    builder.append(this.audioMimeType);
    builder.append(", videoMimeType = ");
    builder.append(this.videoMimeType);
    builder.append(", videoTranscodeRecipe = ");
    builder.append(this.videoTranscodeRecipe);
    builder.append(", maxTranscodeSizeKb = ");
    builder.append(this.maxTranscodeSizeKb);
    // Prints the raw field, so an absent list shows as null here even though getRecipes returns an
    // empty list.
    builder.append(", recipes = ");
    builder.append(this.recipes);
    builder.append("]");

    return builder.toString();
  }
}
