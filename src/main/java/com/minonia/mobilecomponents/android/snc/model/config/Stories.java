/*
 * Holds Gson-mapped settings for stories: an hour-of-day range for randomization, a saved stories
 * video url, a notification day and a location reminder interval. Each keeps its default when its
 * JSON key is absent.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Stories {

  /**
   * The defaults give a range from hour 12 to hour 20; nothing checks that start precedes end or
   * that either value lies within 0 to 23.
   */
  @SerializedName("randomizationStartHourOfDay")
  private int randomizationStartHourOfDay = 12;

  @SerializedName("randomizationEndHourOfDay")
  private int randomizationEndHourOfDay = 20;

  /**
   * Has no default, so this stays null unless the JSON or the setter supplies a url.
   */
  @SerializedName("savedStoriesVideoUrl")
  private String savedStoriesVideoUrl;

  @SerializedName("notificationDay")
  private int notificationDay = 3;

  @SerializedName("locationReminderInterval")
  private int locationReminderInterval = 15;

  public Stories() {
    super();
  }

  /**
   * Widens the int field to long on return, while the setter still takes an int.
   */
  public long getLocationReminderInterval() {
    return locationReminderInterval;
  }

  public int getNotificationDay() {
    return notificationDay;
  }

  public int getRandomizationEndHourOfDay() {
    return randomizationEndHourOfDay;
  }

  public int getRandomizationStartHourOfDay() {
    return randomizationStartHourOfDay;
  }

  public String getSavedStoriesVideoUrl() {
    return savedStoriesVideoUrl;
  }

  public void setLocationReminderInterval(int locationReminderInterval) {
    this.locationReminderInterval = locationReminderInterval;
  }

  public void setNotificationDay(int notificationDay) {
    this.notificationDay = notificationDay;
  }

  public void setRandomizationEndHourOfDay(int randomizationEndHourOfDay) {
    this.randomizationEndHourOfDay = randomizationEndHourOfDay;
  }

  public void setRandomizationStartHourOfDay(int randomizationStartHourOfDay) {
    this.randomizationStartHourOfDay = randomizationStartHourOfDay;
  }

  public void setSavedStoriesVideoUrl(String savedStoriesVideoUrl) {
    this.savedStoriesVideoUrl = savedStoriesVideoUrl;
  }
}
