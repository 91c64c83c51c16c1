/*
 * Holds one usage bucket: an int period, a message count and a byte total. Only count has a setter
 * after Gson fills the object.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class UsageCountDto {

    @SerializedName("period")
    private int period;

    @SerializedName("count")
    private long count;

    @SerializedName("bytes")
    private long bytes;

    public long getBytes() {
        return this.bytes;
    }

    public long getCount() {
        return this.count;
    }

    public int getPeriod() {
        return this.period;
    }

    public void setCount(long count) {
        this.count = count;
    }

}
