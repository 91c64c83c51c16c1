package com.elsadex.libs.spa;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Configuration object for the SDK.
 */
public class SDKConfig implements Serializable {
    /**
     * Max number of concurrent file uploads that will happen
     */
    @Expose(deserialize = false, serialize = false)
    public int FileUploadConcurrencyLimit = 2;
}
