package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * One transcoding recipe of the "salt" section: the name the server knows it by and the size and
 * MIME type of what it produces (thumbnails are fetched by the name of the jpeg recipe of the
 * configured size).
 */
public class Recipe {

    @SerializedName("name")
    private String name;

    @SerializedName("width")
    private int width;

    @SerializedName("height")
    private int height;

    @SerializedName("mimeType")
    private String mimeType;

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String toString() {
        return "Recipe [name = " + name + ", width = " + width + ", height = " + height + ", mimeType = " + mimeType + "]";
    }
}
