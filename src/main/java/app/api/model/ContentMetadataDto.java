/*
 * Carries content metadata that Gson (@SerializedName) and Simple XML (@Element) both map under
 * the same names. Only checksum, contentToken and size have getters.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;

public class ContentMetadataDto {

    @SerializedName("checksum")
    @Element(name = "checksum")
    private String checksum;

    @SerializedName("contentToken")
    @Element(name = "contentToken")
    private String contentToken;

    @SerializedName("contentType")
    @Element(name = "contentType")
    private String contentType;

    @SerializedName("links")
    @Element(name = "links")
    private List<LinkDto> links;

    /**
     * A boxed Long that stays null when size is absent, so unboxing getSize() into a long throws
     * NullPointerException.
     */
    @SerializedName("size")
    @Element(name = "size")
    private Long size;

    public String getChecksum() {
        return this.checksum;
    }

    public String getContentToken() {
        return this.contentToken;
    }

    public Long getSize() {
        return this.size;
    }

}
