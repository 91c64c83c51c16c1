/*
 * Gson maps each JSON key named in the annotations onto its field. An absent key leaves a String
 * null and timeOutDays 0, and the setters let code replace values after parsing.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "clientLogging" section: where and how client logs are sent, and for how many days logging
 * stays on.
 */
public class ClientLogging {

    @SerializedName("emailRecipient")
    private String emailRecipient;

    @SerializedName("encryptionKey")
    private String encryptionKey;

    /**
     * Held as an int, so Gson can read the JSON value only if it is a whole number.
     */
    @SerializedName("timeOutDays")
    private int timeOutDays;

    public String getEmailRecipient() {
        return emailRecipient;
    }

    public void setEmailRecipient(String emailRecipient) {
        this.emailRecipient = emailRecipient;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public int getTimeOutDays() {
        return timeOutDays;
    }

    public void setTimeOutDays(int timeOutDays) {
        this.timeOutDays = timeOutDays;
    }
}
