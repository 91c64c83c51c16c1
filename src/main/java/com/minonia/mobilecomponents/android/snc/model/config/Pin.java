/*
 * Holds one domain, digest and value triple read from JSON by Gson, with no defaults, so every
 * field starts null.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Pin {

    @SerializedName("domain")
    private String domain;

    @SerializedName("digest")
    private String digest;

    @SerializedName("value")
    private String value;

    public String getDigest() {
        return digest;
    }

    public String getDomain() {
        return domain;
    }

    public String getValue() {
        return value;
    }

    /**
     * Treats the pin as empty if any of the three fields is null; an empty string still counts as
     * present. A pin with domain and digest set but value null therefore reports true.
     */
    public boolean isEmpty() {
        return !(domain != null && value != null && digest != null);
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Pin [domain = " + domain
                + ", value = " + value
                + ", digest = " + digest
                + "]";
    }
}
