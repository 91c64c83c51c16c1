/*
 * Carries per-type message counts from a JSON response read by Gson, under the keys call, mms,
 * rcs, sms and total. Any missing key leaves its int at 0. getTotal returns the total field as
 * received and never computes it from the four type counts, so the values need not add up.
 */
package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

public class MessagesCounts {
    @SerializedName("call")
    private int call;

    @SerializedName("mms")
    private int mms;

    @SerializedName("rcs")
    private int rcs;

    @SerializedName("sms")
    private int sms;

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

    public void setTotal(int total) {
        this.total = total;
    }
}
