package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one statistics entry read by Gson: a period number with the message count and byte total
 * for it.
 */
public class Stat {
    /**
     * bytes and count are long while period is an int; a missing key leaves its field at 0.
     */
    @SerializedName("bytes")
    private long bytes;
    @SerializedName("count")
    private long count;
    @SerializedName("period")
    private int period;

    public long getBytes() {
        return this.bytes;
    }

    public long getCount() {
        return this.count;
    }

    public int getPeriod() {
        return this.period;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
