/*
 * Gson-mapped description of one slideshow transition, holding its duration, title and type
 * exactly as the JSON strings give them. Nothing is parsed or checked here, so the duration stays
 * text and any numeric conversion or validation is left to the code that reads these values; keys
 * missing from the JSON leave their fields null.
 */
package com.minonia.mobilecomponents.android.snc.model.config.slideshow;

import com.google.gson.annotations.SerializedName;

public class TransitionContent {

    @SerializedName("transitionDuration")
    private String transitionDuration;

    @SerializedName("transitionTitle")
    private String transitionTitle;

    @SerializedName("transitionType")
    private String transitionType;

    public String getTransitionDuration() {
        return transitionDuration;
    }

    public String getTransitionTitle() {
        return transitionTitle;
    }

    public String getTransitionType() {
        return transitionType;
    }

    public void setTransitionDuration(String transitionDuration) {
        this.transitionDuration = transitionDuration;
    }

    public void setTransitionTitle(String transitionTitle) {
        this.transitionTitle = transitionTitle;
    }

    public void setTransitionType(String transitionType) {
        this.transitionType = transitionType;
    }

    @Override
    public String toString() {
        return "TransitionContent [" +
                "transitionDuration = " + transitionDuration +
                ", transitionTitle = " + transitionTitle +
                ", transitionType = " + transitionType + "]";

    }
}
