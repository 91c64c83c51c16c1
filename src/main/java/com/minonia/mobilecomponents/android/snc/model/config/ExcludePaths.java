/*
 * Holds per-category lists of path fragments and file-name suffixes, for documents, local storage,
 * music, pictures and videos. The constructor fills every list with defaults, and a JSON key
 * replaces its whole array rather than merging with it. Getters return the stored array itself,
 * not a copy, so editing a returned array changes this configuration.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class ExcludePaths {

    @SerializedName("documents")
    private String[] documents;

    @SerializedName("local")
    private String[] local;

    @SerializedName("music")
    private String[] music;

    @SerializedName("pictures")
    private String[] pictures;

    @SerializedName("videos")
    private String[] videos;

    public ExcludePaths() {
        // The default array holds one element, so its length is 1, not 0.
        documents = new String[] {""};
        // Entries are stored verbatim, and they mix forms: fragments with a doubled leading slash,
        // fragments with a single slash, a full file name and a bare suffix. Upper and lower case
        // variants such as "/cache/" and "/Cache/" are listed separately.
        local = new String[] {"//Android/", "//Notifications/",
                "//Ringtones/", "/cache/", "/Cache/",
                "/thumbs/", "//bugreports/", "//zedge/",
                "//openfeint/", "/beautifulwidgets/",
                "facebook_ringtone_pop.m4a", ".qcp"};

        music = new String[] {".qcp"};

        pictures = new String[] {"/cache/", "/Cache/",
                "/thumbs/", "/thumbnails/",
                "/.thumbnails/", "//Android/",
                "//openfeint/", "/beautifulwidgets/"};
        // Same contents as pictures but a separate array object, so editing one list does not
        // affect the other.
        videos = new String[] {"/cache/", "/Cache/",
                "/thumbs/", "/thumbnails/",
                "/.thumbnails/", "//Android/",
                "//openfeint/", "/beautifulwidgets/"};
    }

    /**
     * Returns the live array reference.
     */
    public String[] getDocuments() {
        return this.documents;
    }

    public String[] getLocal() {
        return local;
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

    public void setLocal(String[] local) {
        this.local = local;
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
        // Arrays.toString prints "null" for any array that was set to null.
        return "ExcludePaths{" +
                "documents=" + Arrays.toString(documents) +
                ", local=" + Arrays.toString(local) +
                ", music=" + Arrays.toString(music) +
                ", pictures=" + Arrays.toString(pictures) +
                ", videos=" + Arrays.toString(videos) +
                '}';
    }

}
