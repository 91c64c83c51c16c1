/*
 * A read-only pair of href and rel strings, filled by Gson from JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class LinkDto {

    @SerializedName("href")
    private String href;

    @SerializedName("rel")
    private String rel;

    public String getHref() {
        return href;
    }

    public String getRel() {
        return rel;
    }

}
