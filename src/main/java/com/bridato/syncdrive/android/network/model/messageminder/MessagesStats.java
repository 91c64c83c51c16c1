package com.bridato.syncdrive.android.network.model.messageminder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups per-type statistics from JSON via Gson into four lists of Stat, for calls, mms, rcs and
 * sms, alongside a granularity string. Each list getter replaces a null list with a stored empty
 * one, so a type missing from the response reads as an empty list, not null.
 */
public class MessagesStats {
    /**
     * The JSON key here is calls, plural, while the matching key in MessagesCounts is call.
     */
    @SerializedName("calls")
    private List<Stat> callsList;

    @SerializedName("granularity")
    private String granularity;

    @SerializedName("mms")
    private List<Stat> mmsList;

    @SerializedName("rcs")
    private List<Stat> rcsList;

    @SerializedName("sms")
    private List<Stat> smsList;

    public List<Stat> getCallsList() {
        if (this.callsList == null) {
            this.callsList = new ArrayList();
        }
        return this.callsList;
    }

    public String getGranularity() {
        return this.granularity;
    }

    public List<Stat> getMmsList() {
        if (this.mmsList == null) {
            this.mmsList = new ArrayList();
        }
        return this.mmsList;
    }

    public List<Stat> getRcsList() {
        if (this.rcsList == null) {
            this.rcsList = new ArrayList();
        }
        return this.rcsList;
    }

    public List<Stat> getSmsList() {
        if (this.smsList == null) {
            this.smsList = new ArrayList();
        }
        return this.smsList;
    }

    /**
     * Passing null is allowed; the next getCallsList call then creates a fresh empty list in its
     * place.
     */
    public void setCallsList(List<Stat> callsList) {
        this.callsList = callsList;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public void setMmsList(List<Stat> mmsList) {
        this.mmsList = mmsList;
    }

    public void setRcsList(List<Stat> rcsList) {
        this.rcsList = rcsList;
    }

    public void setSmsList(List<Stat> smsList) {
        this.smsList = smsList;
    }
}
