package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "imageEnrichment" section: how many images one enrichment batch takes.
 */
public class ImageEnrichment {

    @SerializedName("batchSize")
    private int batchSize;

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }
}
