/*
 * Gson-mapped entry of a slideshow music list, carrying the "fileName" and "musicTitle" JSON
 * values as plain strings. No default is applied, so either getter returns null when its key is
 * missing from the JSON.
 */
package com.minonia.mobilecomponents.android.snc.model.config.slideshow;

import com.google.gson.annotations.SerializedName;

public class MusicFile {

    @SerializedName("fileName")
    private String fileName;

    @SerializedName("musicTitle")
    private String musicTitle;

    public String getFileName() {
        return fileName;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    @Override
    public String toString() {
        return "MusicFile [" +
                "fileName = " + fileName +
                ", musicTitle = " + musicTitle +
                "]";
    }
}
