/*
 * Gson wrapper whose "urls" key holds a nested ServiceUrls object.
 */
package com.minonia.nab.vox.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UrlsResponse {

    @SerializedName("urls")
    @Expose
    ServiceUrls urls;

    public ServiceUrls getUrls() {
        return urls;
    }
}
