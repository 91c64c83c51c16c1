/*
 * Gson model for a response carrying one "uri" string, exposed read-only.
 */
package com.minonia.nab.vox.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UriResponse {

    @SerializedName("uri")
    @Expose
    String uri;

    public String getUri() {
        return uri;
    }
}
