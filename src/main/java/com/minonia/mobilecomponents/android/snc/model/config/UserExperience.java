/*
 * Holds the carousel auto-scroll interval that Gson reads from the "userExperience" JSON section;
 * a missing key leaves it 0, and the setter replaces the parsed value.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "userExperience" section: the carousel auto-scroll interval.
 */
public class UserExperience {

    @SerializedName("carouselAutoScrollInterval")
    private long carouselAutoScrollInterval;

    public long getCarouselAutoScrollInterval() {
        return carouselAutoScrollInterval;
    }

    public void setCarouselAutoScrollInterval(long carouselAutoScrollInterval) {
        this.carouselAutoScrollInterval = carouselAutoScrollInterval;
    }
}
