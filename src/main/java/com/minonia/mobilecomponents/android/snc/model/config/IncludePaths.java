/*
 * Holds per-media-type lists of path fragments, one array each for pictures, videos, music and
 * documents, mapped from JSON keys by Gson. When the JSON omits a key, the field initializer's
 * array stays in place, because Gson builds the object through its no-arg constructor. Getters
 * hand back the stored array itself and setters keep the caller's array, so edits made through
 * either side change this config.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class IncludePaths {

    @SerializedName("pictures")
    private String[] pictures = new String[]{"/DCIM/", "/Pictures/", "//.", "/Mobile Content Transfer/", "//bluetooth/"};

    @SerializedName("videos")
    private String[] videos = new String[]{"/DCIM/", "/Movies/", "//.", "//SD_VIDEO/", "//Video/", "/Mobile Content Transfer/", "//bluetooth/"};

    @SerializedName("music")
    private String[] music = new String[]{"/Music/", "//.", "/Mobile Content Transfer/", "//bluetooth/"};

    @SerializedName("documents")
    private String[] documents = new String[]{""};

    public String[] getDocuments() {
        return documents;
    }

    public String[] getMusic() {
        return music;
    }

    public String[] getPictures() {
        return pictures;
    }

    public String[] getVideos() {
        return videos;
    }

    public void setDocuments(String[] documents) {
        this.documents = documents;
    }

    public void setMusic(String[] music) {
        this.music = music;
    }

    public void setPictures(String[] pictures) {
        this.pictures = pictures;
    }

    public void setVideos(String[] videos) {
        this.videos = videos;
    }

    @Override
    public String toString() {
        return "IncludePaths{" +
                "documents=" + Arrays.toString(documents) +
                ", music=" + Arrays.toString(music) +
                ", pictures=" + Arrays.toString(pictures) +
                ", videos=" + Arrays.toString(videos) +
                '}';
    }
}
