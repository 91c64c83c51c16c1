/*
 * Gson-mapped "durationContent" list of strings for the slideshow. The getter substitutes the
 * shared immutable empty list for a missing array, while toString prints the stored field, null
 * included, under the label durationContentList.
 */
package com.minonia.mobilecomponents.android.snc.model.config.slideshow;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SlideShowDuration {
    @SerializedName("durationContent")
    private List<String> durationContent;

    public List<String> getDurationContent() {
        return durationContent != null ? durationContent : Collections.emptyList();
    }

    public void setDurationContent(List<String> durationContent) {
        this.durationContent = durationContent;
    }

    @Override
    public String toString() {
        return "SlideShowDuration [" +
                "durationContentList = " + durationContent +
                "]";
    }
}
