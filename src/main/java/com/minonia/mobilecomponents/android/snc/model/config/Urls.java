/*
 * Holds the "urls" section of the configuration JSON as Gson maps it, binding each private field
 * to the key in its annotation and writing the fields by reflection, not through the setters. A
 * key missing from the JSON leaves its field null, so any getter may return null. Locale variants
 * are separate keys with the _es_US suffix, and nothing here chooses between an address and its
 * variant. Five fields have no setter and change only through deserialization.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "urls" section: the service, help, legal and account addresses the app links to, some with a
 * Spanish (US) variant.
 */
public class Urls {

    /**
     * Gson matches the annotation's key exactly and case-sensitively; the Java field name plays no
     * part in matching.
     */
    @SerializedName("ccpaUrl")
    private String ccpaUrl;

    /**
     * A separate JSON key, not derived from ccpaUrl; it stays null when the served configuration
     * has only the base address.
     */
    @SerializedName("ccpaUrl_es_US")
    private String ccpaUrl_es_US;

    @SerializedName("cloudRevokeUrl")
    private String cloudRevokeUrl;

    @SerializedName("faqUrl")
    private String faqUrl;

    @SerializedName("faqUrl_es_US")
    private String faqUrl_es_US;

    /**
     * Parsed independently of faqUrl above, from a key that differs by one letter, so the two can
     * hold different addresses or one can be null.
     */
    @SerializedName("faqsUrl")
    private String faqsUrl;

    @SerializedName("forgotPasswordUrl")
    private String forgotPasswordUrl;

    @SerializedName("helpUrl")
    private String helpUrl;

    @SerializedName("helpUrl_es_US")
    private String helpUrl_es_US;

    @SerializedName("licenseUrl")
    private String licenseUrl;

    @SerializedName("nabUrl")
    private String nabUrl;

    @SerializedName("privacyPolicyUrl")
    private String privacyPolicyUrl;

    @SerializedName("privacyPolicyUrl_es_US")
    private String privacyPolicyUrl_es_US;

    /**
     * The key spells URL in capitals, as do searchAndTagLearnMoreURL and ssoLoginURL; the
     * annotation must keep that spelling or the value reads as null.
     */
    @SerializedName("privpolFullURL")
    private String privpolFullURL;

    @SerializedName("registrationUrl")
    private String registrationUrl;

    @SerializedName("searchAndTagLearnMoreURL")
    private String searchAndTagLearnMoreURL;

    @SerializedName("serviceUrl")
    private String serviceUrl;

    @SerializedName("sntUrl")
    private String sntUrl;

    @SerializedName("ssoLoginURL")
    private String ssoLoginURL;

    @SerializedName("termsAndConditionsUrl")
    private String termsAndConditionsUrl;

    @SerializedName("termsAndConditionsUrl_es_US")
    private String termsAndConditionsUrl_es_US;

    @SerializedName("ucsUrl")
    private String ucsUrl;

    @SerializedName("unversionedConfigUrl")
    private String unversionedConfigUrl;

    @SerializedName("upgradeUrl")
    private String upgradeUrl;

    @SerializedName("webpageUrl")
    private String webpageUrl;

    /**
     * Its field has no setter, so the value comes only from deserialization.
     */
    public String getCcpaUrl() {
        return ccpaUrl;
    }

    /**
     * Returns the variant alone, with no fallback; a null result means the key was absent, and a
     * caller wanting the base address must ask getCcpaUrl.
     */
    public String getCcpaUrl_es_US() {
        return ccpaUrl_es_US;
    }

    public String getCloudRevokeUrl() {
        return cloudRevokeUrl;
    }

    /**
     * Replaces the parsed value on this instance; every holder of this Urls object sees the
     * change.
     */
    public void setCloudRevokeUrl(String cloudRevokeUrl) {
        this.cloudRevokeUrl = cloudRevokeUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    /**
     * Null when the configuration omits the _es_US key; it does not fall back to getFaqUrl.
     */
    public String getFaqUrl_es_US() {
        return faqUrl_es_US;
    }

    public void setFaqUrl_es_US(String faqUrl_es_US) {
        this.faqUrl_es_US = faqUrl_es_US;
    }

    public String getFaqsUrl() {
        return faqsUrl;
    }

    public void setFaqsUrl(String faqsUrl) {
        this.faqsUrl = faqsUrl;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getHelpUrl_es_US() {
        return helpUrl_es_US;
    }

    public void setHelpUrl_es_US(String helpUrl_es_US) {
        this.helpUrl_es_US = helpUrl_es_US;
    }

    public String getLicenseUrl() {
        return licenseUrl;
    }

    public void setLicenseUrl(String licenseUrl) {
        this.licenseUrl = licenseUrl;
    }

    public String getNabUrl() {
        return nabUrl;
    }

    public void setNabUrl(String nabUrl) {
        this.nabUrl = nabUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * Read-only: this variant has no setter, unlike its base privacyPolicyUrl.
     */
    public String getPrivacyPolicyUrl_es_US() {
        return privacyPolicyUrl_es_US;
    }

    public String getPrivpolFullURL() {
        return privpolFullURL;
    }

    public void setPrivpolFullURL(String privpolFullURL) {
        this.privpolFullURL = privpolFullURL;
    }

    public String getRegistrationUrl() {
        return registrationUrl;
    }

    public void setRegistrationUrl(String registrationUrl) {
        this.registrationUrl = registrationUrl;
    }

    public String getSearchAndTagLearnMoreURL() {
        return searchAndTagLearnMoreURL;
    }

    public void setSearchAndTagLearnMoreURL(String searchAndTagLearnMoreURL) {
        this.searchAndTagLearnMoreURL = searchAndTagLearnMoreURL;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getSntUrl() {
        return sntUrl;
    }

    public void setSntUrl(String sntUrl) {
        this.sntUrl = sntUrl;
    }

    public String getSsoLoginURL() {
        return ssoLoginURL;
    }

    public void setSsoLoginURL(String ssoLoginURL) {
        this.ssoLoginURL = ssoLoginURL;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    /**
     * Read-only like the privacy-policy variant; null when the key is missing.
     */
    public String getTermsAndConditionsUrl_es_US() {
        return termsAndConditionsUrl_es_US;
    }

    /**
     * Read-only; besides ccpaUrl, this is the only address without the variant suffix that lacks a
     * setter.
     */
    public String getUcsUrl() {
        return ucsUrl;
    }

    public String getUnversionedConfigUrl() {
        return unversionedConfigUrl;
    }

    public void setUnversionedConfigUrl(String unversionedConfigUrl) {
        this.unversionedConfigUrl = unversionedConfigUrl;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
