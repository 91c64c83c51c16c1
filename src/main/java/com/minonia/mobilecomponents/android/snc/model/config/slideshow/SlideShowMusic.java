/*
 * Gson-mapped list of MusicFile entries read from "musicFile". A missing array reads back as an
 * empty immutable list, and a list handed to the setter is returned by the getter as the same
 * reference.
 */
package com.minonia.mobilecomponents.android.snc.model.config.slideshow;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class SlideShowMusic {
    @SerializedName("musicFile")
    private List<MusicFile> musicFile;

    public List<MusicFile> getMusicFile() {
        return musicFile != null ? musicFile : Collections.emptyList();
    }

    public void setMusicFile(List<MusicFile> musicFile) {
        this.musicFile = musicFile;
    }

    @Override
    public String toString() {
        return "SlideShowMusic [" +
                "musicFile = " + musicFile +
                "]";
    }
}
