package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "quaroZa" section: the address of the QuaroZa service.
 */
public class QuaroZa {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
