/*
 * Groups usage buckets by channel (SMS, MMS, RCS and calls) for one date at a given granularity,
 * as mapped by Gson.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UsageStatsDto {

    @SerializedName("date")
    private Date date;

    @SerializedName("granularity")
    private String granularity;

    @SerializedName("sms")
    private List<UsageCountDto> sms;

    @SerializedName("mms")
    private List<UsageCountDto> mms;

    @SerializedName("rcs")
    private List<UsageCountDto> rcs;

    @SerializedName("calls")
    private List<UsageCountDto> calls;

    /**
     * Each channel getter turns null into a stored empty list. Setting a channel to null is
     * allowed: after setCalls(null), getCalls() returns a new empty list rather than null, and
     * later additions go into that new list.
     */
    public List<UsageCountDto> getCalls() {
        if (this.calls == null) {
            this.calls = new ArrayList<>();
        }
        return this.calls;
    }

    public Date getDate() {
        return this.date;
    }

    public List<UsageCountDto> getMms() {
        if (this.mms == null) {
            this.mms = new ArrayList<>();
        }
        return this.mms;
    }

    public List<UsageCountDto> getRcs() {
        if (this.rcs == null) {
            this.rcs = new ArrayList<>();
        }
        return this.rcs;
    }

    public List<UsageCountDto> getSms() {
        if (this.sms == null) {
            this.sms = new ArrayList<>();
        }
        return this.sms;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list show through
     * getCalls().
     */
    public void setCalls(List<UsageCountDto> calls) {
        this.calls = calls;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setMms(List<UsageCountDto> mms) {
        this.mms = mms;
    }

    public void setRcs(List<UsageCountDto> rcs) {
        this.rcs = rcs;
    }

    public void setSms(List<UsageCountDto> sms) {
        this.sms = sms;
    }
}
