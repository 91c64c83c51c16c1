/*
 * Holds registration, payment and popup settings mapped from JSON by Gson, with field initializers
 * as defaults for keys the JSON omits. The two timeout values are stored as strings and only
 * become numbers when their getters run. A bad value is therefore accepted when it is set or
 * deserialized and only fails when it is read. The URL fields have no default and stay null until
 * JSON or a setter fills them.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Ott {

    @SerializedName("responseUrlPath")
    private String responseUrlPath = "/rp/saml/SSO";

    @SerializedName("registrationUrlPath")
    private String registrationUrlPath = "/rp/saml";

    /**
     * Stored as text; getRegistrationPageSessionTimeoutMinutes parses it on each call, so the
     * default "14" is returned as 14L.
     */
    @SerializedName("registrationPageSessionTimeoutMinutes")
    private String registrationPageSessionTimeoutMinutes = "14";

    @SerializedName("cloudForLifeEnabled")
    private boolean cloudForLifeEnabled = true;

    @SerializedName("registrationGlobalTimeoutMinutes")
    private String registrationGlobalTimeoutMinutes = "59";

    /**
     * Has no initializer, so this field and the two URL fields below are null unless they are
     * supplied.
     */
    @SerializedName("paymentURL")
    private String paymentURL;

    @SerializedName("myPlanURL")
    private String myPlanURL;

    @SerializedName("registrationURL")
    private String registrationURL;

    @SerializedName("popupMaxDisplayCount")
    private int popupMaxDisplayCount = 1;
    /**
     * Because it is static, Gson's default exclusion of static fields keeps it out of
     * serialization; it only seeds the instance default below.
     */
    public static final long DEFAULT_DV_EMPTY_USAGE_IN_BYTES = 1024l;

    @SerializedName("dvDefaultEmptyAccountUsageInBytes")
    private long dvDefaultEmptyAccountUsageInBytes = DEFAULT_DV_EMPTY_USAGE_IN_BYTES;

    public long getDvDefaultEmptyAccountUsageInBytes() {
        return dvDefaultEmptyAccountUsageInBytes;
    }

    public String getMyPlanURL() {
        return myPlanURL;
    }

    /**
     * The getter and setter names carry an Ott prefix that the JSON key popupMaxDisplayCount does
     * not.
     */
    public int getOttPopupMaxDisplayCount() {
        return popupMaxDisplayCount;
    }

    public String getPaymentURL() {
        return paymentURL;
    }

    /**
     * Parses the stored text with Long.parseLong on every call, so the default "59" yields 59.
     * Null or non-numeric text such as "1h" throws NumberFormatException here rather than when the
     * value was set.
     */
    public long getRegistrationGlobalTimeoutMinutes() {
        return Long.parseLong(registrationGlobalTimeoutMinutes);
    }

    public long getRegistrationPageSessionTimeoutMinutes() {
        return Long.parseLong(registrationPageSessionTimeoutMinutes);
    }

    public String getRegistrationURL() {
        return registrationURL;
    }

    public String getRegistrationUrlPath() {
        return registrationUrlPath;
    }

    public String getResponseUrlPath() {
        return responseUrlPath;
    }

    public boolean isCloudForLifeEnabled() {
        return cloudForLifeEnabled;
    }

    public void setCloudForLifeEnabled(boolean isCloudForLifeEnabled) {
        this.cloudForLifeEnabled = isCloudForLifeEnabled;
    }

    public void setDvDefaultEmptyAccountUsageInBytes(long dvDefaultEmptyAccountUsageInBytes) {
        this.dvDefaultEmptyAccountUsageInBytes = dvDefaultEmptyAccountUsageInBytes;
    }

    public void setMyPlanURL(String myPlanURL) {
        this.myPlanURL = myPlanURL;
    }

    public void setOttPopupMaxDisplayCount(int popupMaxDisplayCount) {
        this.popupMaxDisplayCount = popupMaxDisplayCount;
    }

    public void setPaymentURL(String paymentURL) {
        this.paymentURL = paymentURL;
    }

    /**
     * Accepts any string without checking it; the value is only validated when
     * getRegistrationGlobalTimeoutMinutes parses it.
     */
    public void setRegistrationGlobalTimeoutMinutes(String registrationGlobalTimeoutMinutes) {
        this.registrationGlobalTimeoutMinutes = registrationGlobalTimeoutMinutes;
    }

    public void setRegistrationPageSessionTimeoutMinutes(String registrationPageSessionTimeoutMinutes) {
        this.registrationPageSessionTimeoutMinutes = registrationPageSessionTimeoutMinutes;
    }

    public void setRegistrationURL(String registrationURL) {
        this.registrationURL = registrationURL;
    }

    public void setRegistrationUrlPath(String registrationUrlPath) {
        this.registrationUrlPath = registrationUrlPath;
    }

    public void setResponseUrlPath(String responseUrlPath) {
        this.responseUrlPath = responseUrlPath;
    }

    /**
     * Prints the two URL paths, the cloud-for-life flag and the payment and registration URLs. The
     * timeouts, plan URL, popup count and empty-usage bytes are not included.
     */
    @Override
    public String toString() {
        return "Ott "
                + "[ottResponseUrlPath = " + getResponseUrlPath()
                + ", ottRegistrationUrlPath = " + getRegistrationUrlPath()
                + ", ottCloudForLifeEnabled = " + isCloudForLifeEnabled()
                + ", ottPaymentURL = " + getPaymentURL()
                + ", ottRegistrationURL = " + getRegistrationURL() + "]";
    }
}
