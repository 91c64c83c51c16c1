/*
 * Wraps a list of Pin entries and a maxAge number read from JSON by Gson; maxAge keeps 86400 when
 * the key is missing.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class Pins {

    @SerializedName("maxAge")
    private long maxAge = 86400;

    @SerializedName("pin")
    private List<Pin> pin;

    public long getMaxAge() {
        return maxAge;
    }

    /**
     * Returns an immutable empty list when none was set, so callers can iterate without null
     * checks but must not add to the result.
     */
    public List<Pin> getPin() {
        return pin != null ? pin : Collections.emptyList();
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public void setPin(List<Pin> pin) {
        this.pin = pin;
    }

    @Override
    public String toString() {
        return "Pins [maxAge = " + maxAge + ", pin = " + pin + "]";
    }
}
