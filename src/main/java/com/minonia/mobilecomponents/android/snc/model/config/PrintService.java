/*
 * Holds a print-service URL and a photo limit read from JSON by Gson; url starts null and
 * maxPhotos stays at 100 unless the JSON or setMaxPhotos changes it.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class PrintService {

    @SerializedName("url")
    private String url;

    @SerializedName("maxPhotos")
    private int maxPhotos = 100;

    public int getMaxPhotos() {
        return maxPhotos;
    }

    public String getUrl() {
        return url;
    }

    public void setMaxPhotos(int maxPhotos) {
        this.maxPhotos = maxPhotos;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
