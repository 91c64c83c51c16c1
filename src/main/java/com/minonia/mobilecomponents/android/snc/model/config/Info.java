/*
 * Carries identity and auth settings read from a JSON config by Gson, with field initializers
 * acting as defaults for any key the JSON leaves out. Values come in through Gson or the setters
 * and go out through plain getters; nothing is validated or derived along the way. toString builds
 * a one-line summary from the getters for logging.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class Info {

    @SerializedName("name")
    private String name = "VZCloud";

    @SerializedName("opCo")
    private String opCo = "us";

    @SerializedName("country")
    private String country = "US";

    /**
     * Stored as a primitive long under the JSON key mcc, while the getter and setter spell it MCC.
     */
    @SerializedName("mcc")
    private long mCC = 310;

    @SerializedName("browseRegistration")
    private boolean browseRegistration = true;

    @SerializedName("service")
    private String service = "DV";

    @SerializedName("allowMSISDNEnrichedAuth")
    private boolean allowMSISDNEnrichedAuth = false;

    @SerializedName("granttype")
    private String granttype = "client_credentials";

    /**
     * Kept as a string and returned as-is; nothing in this class parses or checks its format.
     */
    @SerializedName("licencePublished")
    private String licencePublished = "2016-08-30T00:00:00Z";

    public boolean getAllowMSISDNEnrichedAuth() {
        return allowMSISDNEnrichedAuth;
    }

    public boolean getBrowseRegistration() {
        return browseRegistration;
    }

    public String getCountry() {
        return country;
    }

    public String getGranttype() {
        return granttype;
    }

    public String getLicencePublished() {
        return licencePublished;
    }

    public long getMCC() {

        return mCC;
    }

    public String getName() {
        return name;
    }

    public String getOpCo() {
        return opCo;
    }

    public String getService() {
        return service;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException; setBrowseRegistration behaves the same way.
     */
    public void setAllowMSISDNEnrichedAuth(Boolean allowMSISDNEnrichedAuth) {
        this.allowMSISDNEnrichedAuth = allowMSISDNEnrichedAuth;
    }

    public void setBrowseRegistration(Boolean browseRegistration) {
        this.browseRegistration = browseRegistration;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setGranttype(String granttype) {
        this.granttype = granttype;
    }

    public void setLicencePublished(String licencePublished) {
        this.licencePublished = licencePublished;
    }

    /**
     * Unboxes the Long into the primitive field, so a null argument throws NullPointerException
     * instead of clearing the value.
     */
    public void setMCC(Long mCC) {
        this.mCC = mCC;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpCo(String opCo) {
        this.opCo = opCo;
    }

    public void setService(String service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "Info "
                + "[name = " + getName()
                + ", opCo = " + getOpCo()
                + ", country = " + getCountry()
                + ", mcc = " + getMCC()
                + ", browseRegistration = " + getBrowseRegistration()
                + ", service = " + getService()
                + ", allowMSISDNEnrichedAuth = " + getAllowMSISDNEnrichedAuth()
                + ", granttype = " + getGranttype() + "]";
    }
}
