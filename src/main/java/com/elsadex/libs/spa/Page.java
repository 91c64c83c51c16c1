/*
 * Gson model of a page holding its assets, with a setter that copies the given array.
 */
package com.elsadex.libs.spa;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Page implements Serializable {

    @Expose(deserialize = true, serialize = true)
    @SerializedName("Assets")
    Asset [] Assets;

    public Asset[] getAssets() {
        return this.Assets;
    }

    /**
     * An empty array keeps the existing assets; otherwise the element references are copied into a
     * new array.
     */
    public void setAssets(Asset[] assets) {
        int length = assets.length;
        if(length > 0) {
            this.Assets = new Asset[length];
            System.arraycopy(assets, 0, this.Assets, 0, length);
        }
    }
}
