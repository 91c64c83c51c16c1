/*
 * Holds launch and registration URLs plus two feature flags mapped from JSON by Gson. The URLs
 * have no default and are null until supplied. premium and contactsOnly both start true and stay
 * true when the JSON omits them. The class only stores and returns these values.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class PasswordManager {

    @SerializedName("launchUrl")
    private String launchUrl;

    @SerializedName("registrationUrl")
    private String registrationUrl;

    @SerializedName("premium")
    private boolean premium = true;

    @SerializedName("contactsOnly")
    private boolean contactsOnly = true;

    public String getLaunchUrl() {
        return launchUrl;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public boolean isContactsOnly() {
        return contactsOnly;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setContactsOnly(boolean contactsOnly) {
        this.contactsOnly = contactsOnly;
    }

    public void setLaunchUrl(String launchUrl) {
        this.launchUrl = launchUrl;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }
}
