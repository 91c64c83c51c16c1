/*
 * Holds per-channel message counts for SMS, MMS, RCS and calls, plus a total. Each is a primitive
 * int that is 0 when absent from the JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class MessageCounts {

    @SerializedName("sms")
    private int sms;

    @SerializedName("mms")
    private int mms;

    @SerializedName("rcs")
    private int rcs;

    @SerializedName("call")
    private int call;

    @SerializedName("total")
    private int total;

    public int getCall() {
        return this.call;
    }

    public int getMms() {
        return this.mms;
    }

    public int getRcs() {
        return this.rcs;
    }

    public int getSms() {
        return this.sms;
    }

    public int getTotal() {
        return this.total;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public void setMms(int mms) {
        this.mms = mms;
    }

    public void setRcs(int rcs) {
        this.rcs = rcs;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    /**
     * Stores total exactly as given. Nothing here derives it from sms + mms + rcs + call, so
     * changing one count leaves total unchanged.
     */
    public void setTotal(int total) {
        this.total = total;
    }

}
