/*
 * Gson-mapped root of the slideshow configuration, grouping the duration, music and transition
 * sections. Each getter builds an empty section on first access when the JSON lacked it and stores
 * it in the field, so later calls return that same object and toString afterwards shows it instead
 * of null. The sections themselves turn their missing lists into empty lists.
 */
package com.minonia.mobilecomponents.android.snc.model.config.slideshow;

import com.google.gson.annotations.SerializedName;

public class SlideShow {
    @SerializedName("slideShowDuration")
    private SlideShowDuration slideShowDuration;

    @SerializedName("slideShowMusic")
    private SlideShowMusic slideShowMusic;

    @SerializedName("slideShowTransition")
    private SlideShowTransition slideShowTransition;

    public SlideShowDuration getSlideShowDuration() {
        // A section cleared through its setter with null is recreated empty here on the next read,
        // so the getters never return null.
        if (slideShowDuration == null) {
            slideShowDuration = new SlideShowDuration();
        }
        return slideShowDuration;
    }

    public SlideShowMusic getSlideShowMusic() {
        if (slideShowMusic == null) {
            slideShowMusic = new SlideShowMusic();
        }
        return slideShowMusic;
    }

    public SlideShowTransition getSlideShowTransition() {
        if (slideShowTransition == null) {
            slideShowTransition = new SlideShowTransition();
        }
        return slideShowTransition;
    }

    public void setSlideShowDuration(SlideShowDuration slideShowDuration) {
        this.slideShowDuration = slideShowDuration;
    }

    public void setSlideShowMusic(SlideShowMusic slideShowMusic) {
        this.slideShowMusic = slideShowMusic;
    }

    public void setSlideShowTransition(SlideShowTransition slideShowTransition) {
        this.slideShowTransition = slideShowTransition;
    }

    @Override
    public String toString() {
        // Prints the music, transition and duration sections.
        return "SlideShow [" +
                "slideShowMusic = " + slideShowMusic +
                ", slideShowTransition = " + slideShowTransition +
                ", " +
                "slideShowDuration = " + slideShowDuration +
                "]";
    }
}
