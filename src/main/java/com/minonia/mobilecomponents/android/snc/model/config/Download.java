/*
 * Holds the download settings: a target folder path, an estimated download rate and a maximum
 * download size in kilobytes. The constructor sets all three defaults, so Gson keeps any the JSON
 * omits. Accessors store values unchecked.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Model class presented for Download configuration items
 *
 */
public class Download {

    @SerializedName("downloadFolder")
    private String downloadFolder ;

    @SerializedName("estimatedDvDownloadRate")
    private long estimatedDvDownloadRate;

    @SerializedName("maxDownloadSizeKb")
    private long maxDownloadSizeKb;

    public Download() {
        downloadFolder = "Vault/Downloads";
        estimatedDvDownloadRate = 383372L;
        // 20971520 KB is 20 × 1024 × 1024 KB, i.e. 20 GB.
        maxDownloadSizeKb = 20971520L;
    }

    public String getDownloadFolder() {
        return this.downloadFolder;
    }

    public long getEstimatedDvDownloadRate() {
        return this.estimatedDvDownloadRate;
    }

    public long getMaxDownloadSizeKb() {
        return this.maxDownloadSizeKb;
    }

    public void setDownloadFolder(String downloadFolder) {
        this.downloadFolder = downloadFolder;
    }

    public void setEstimatedDvDownloadRate(long estimatedDvDownloadRate) {
        this.estimatedDvDownloadRate = estimatedDvDownloadRate;
    }

    /**
     * Takes a boxed Long but stores into a primitive long, so passing null throws
     * NullPointerException during unboxing.
     */
    public void setMaxDownloadSizeKb(Long maxDownloadSizeKb) {
        this.maxDownloadSizeKb = maxDownloadSizeKb;
    }
}
