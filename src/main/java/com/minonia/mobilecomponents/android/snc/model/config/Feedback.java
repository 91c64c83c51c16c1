/*
 * Holds the feedback settings: a URL (default empty string), a Points object and an event-sync
 * flag (default true). Points is not created in the constructor; getPoints creates and stores one
 * the first time it finds null, so callers always receive an object. Setters accept any value,
 * including null.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Feedback {
    @SerializedName("feedbackUrl")
    private String feedbackUrl;

    @SerializedName("points")
    private Points points;

    @SerializedName("eventSyncEnabled")
    private boolean eventSyncEnabled;

    /**
     * Leaves points null; getPoints fills it on demand.
     */
    public Feedback() {
        feedbackUrl = "";

        eventSyncEnabled = true;
    }
    public String getFeedbackUrl() {
        return feedbackUrl;
    }

    /**
     * The stored instance is reused, so changes made through the returned Points persist in this
     * object.
     */
    public Points getPoints() {
        if (this.points == null) {
            this.points = new Points();
        }
        return points;
    }

    public boolean isEventSyncEnabled() {
        return eventSyncEnabled;
    }

    public void setEventSyncEnabled(boolean eventSyncEnabled) {
        this.eventSyncEnabled = eventSyncEnabled;
    }

    public void setFeedbackUrl(String feedbackUrl) {
        this.feedbackUrl = feedbackUrl;
    }

    public void setPoints(Points points) {
        this.points = points;
    }
}
