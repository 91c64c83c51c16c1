/*
 * Gson model for the "urls" object of a service-URL response; fields are filled by name from the
 * JSON keys in each @SerializedName, and only the DM and SyncML addresses have getters.
 */
package com.minonia.nab.vox.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceUrls {

    @SerializedName("syncMlService")
    @Expose
    String syncMlService;

    @SerializedName("dmService")
    @Expose
    String dmService;

    @SerializedName("forgotPasswordUrl")
    @Expose
    String forgotPasswordUrl;

    /**
     * Gson matches the JSON key "provisionningUrl" exactly as spelled, so the server key and this
     * annotation must stay identical even though the field is spelled differently.
     */
    @SerializedName("provisionningUrl")
    @Expose
    String provisioningUrl;

    public String getDmService() {
        return dmService;
    }

    public String getSyncMlService() {
        return syncMlService;
    }
}
