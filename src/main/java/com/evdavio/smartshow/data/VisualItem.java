/*
 * Jackson-mapped description of one photo or video in a show, identified by id and typed by
 * ASSET_TYPE_IMAGE or ASSET_TYPE_VIDEO. It offers several ways to locate media: a deprecated
 * single src, a srcs array of URLs, StreamingMediaSource entries with MIME types, and fallback
 * sources. It also carries sizes, faces, a rating, a caption and a video duration. The aspect
 * ratio is stored as height divided by width, and setWidthToHeightRatio converts from the inverse
 * form. Unmapped JSON keys are kept in additionalProperties and written back.
 */
package com.evdavio.smartshow.data;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "type",
        "faces",
        "sizes",
        "videoWidth",
        "videoHeight",
        "src",
        "srcs",
        "sources",
        "ratingAbsolute",
        "caption",
        "duration",
        "fallbackSrc",
        "fallbackSrcs"
})
public class VisualItem implements Serializable {
    // Asset-type strings and image MIME strings; setAssetType stores whatever it is given without
    // checking against them.
    public static final String ASSET_TYPE_IMAGE = "photo";
    public static final String ASSET_TYPE_VIDEO = "video";
    public static final String VISUAL_ITEM_MIME_JPEG = "image/jpeg";
    public static final String VISUAL_ITEM_MIME_PNG = "image/png";

    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    // Holds height divided by width, e.g. 0.5625 for a 1920x1080 picture; being a primitive it is
    // always written, and it follows the listed properties in output order.
    @JsonProperty("ratio")
    private double ratio;
    @JsonProperty("faces")
    private Face[] faces;
    @JsonProperty("sizes")
    private String[] sizes;
    @JsonProperty("src")
    private String src;
    @JsonProperty("srcs")
    private String[] srcs;
    @JsonProperty("sources")
    private StreamingMediaSource[] sources;
    // Like duration and sdIndex, a primitive that reads 0 when absent and is never dropped by
    // NON_NULL.
    @JsonProperty("ratingAbsolute")
    private int ratingAbsolute;
    @JsonProperty("caption")
    private String caption;
    @JsonProperty("duration")
    private int duration;
    @JsonProperty("fallbackSrc")
    private String fallbackSrc;
    @JsonProperty("fallbackSrcs")
    private String[] fallbackSrcs;
    // Starts at 0 and is written after the listed properties since it is not in the property
    // order.
    @JsonProperty("sdIndex")
    private int sdIndex = 0;

    // Every unmatched JSON key lands here; the any-getter returns the live map, so changes through
    // it are serialized.
    @JsonIgnore
    private Map<String, Serializable> additionalProperties = new HashMap<String, Serializable>();

    @JsonAnyGetter
    public Map<String, Serializable> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("type")
    public String getAssetType() {
        return type;
    }

    @JsonProperty("caption")
    public String getCaption() {
        return caption;
    }

    @JsonProperty("faces")
    public Face[] getFaces() {
        return faces;
    }

    @JsonProperty("ratio")
    public double getHeightToWidthRatio() {
        return ratio;
    }

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    @JsonProperty("ratingAbsolute")
    public int getRating() {
        return ratingAbsolute;
    }

    @JsonProperty("sdIndex")
    public int getSdIndex() {
        return sdIndex;
    }

    @JsonProperty("sizes")
    public String[] getSizeNamingParameters() {
        return sizes;
    }

    @Deprecated
    @JsonProperty("src")
    public String getSource() {
        return src;
    }

    @JsonProperty("srcs")
    public String[] getSources() {
        return srcs;
    }

    @JsonProperty("sources")
    public StreamingMediaSource[] getStreamingSources() {
        return sources;
    }

    @JsonProperty("duration")
    public int getVideoDuration() {
        return duration;
    }

    @JsonProperty("fallbackSrc")
    public String getVideoFallbackImageSource() {
        return fallbackSrc;
    }

    @JsonProperty("fallbackSrcs")
    public String[] getVideoFallbackImageSources() {
        return fallbackSrcs;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Serializable value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("type")
    public void setAssetType(String assetType) {
        this.type = assetType;
    }

    @JsonProperty("caption")
    public void setCaption(String caption) {
        this.caption = caption;
    }

    @JsonProperty("faces")
    public void setFaces(Face[] faces) {
        this.faces = faces;
    }

    @JsonProperty("ratio")
    public void setHeightToWidthRatio(double heightToWidthRatio) {
        this.ratio = heightToWidthRatio;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("ratingAbsolute")
    public void setRating(int rating) {
        this.ratingAbsolute = rating;
    }

    @JsonProperty("sdIndex")
    public void setSdIndex(int sdIndex) {
        this.sdIndex = sdIndex;
    }

    @JsonProperty("sizes")
    public void setSizeNamingParameters(String[] sizeNamingParameters) {
        this.sizes = sizeNamingParameters;
    }

    // Writes only this field; srcs and sources are separate and are not updated.
    @Deprecated
    @JsonProperty("src")
    public void setSource(String src) { this.src = src; }

    // Shares the caller's array rather than copying it.
    @JsonProperty("srcs")
    public void setSources(String[] sources) { this.srcs = sources; }

    @JsonProperty("duration")
    public void setVideoDuration(int duration) {
        this.duration = duration;
    }

    @JsonProperty("fallbackSrc")
    public void setVideoFallbackImageSource(String videoFallbackImageSource) {
        this.fallbackSrc = videoFallbackImageSource;
    }

    @JsonProperty("fallbackSrcs")
    public void setVideoFallbackImageSources(String[] videoFallbackImageSources) {
        this.fallbackSrcs = videoFallbackImageSources;
    }

    public void setWidthToHeightRatio(double wthRatio) {
        // Inverts the argument, so a width-to-height of 1.6 stores 0.625; 0 stays 0 instead of
        // becoming Infinity from 1.0 / 0.0.
        this.ratio = (0.0 != wthRatio) ? (1.0 / wthRatio) : 0.0;
    }

    @JsonProperty("sources")
    public void setSources(StreamingMediaSource[] sources) {
        this.sources = sources;
    }

    // Does not read the stored ratio: it only inverts its argument, so passing the stored 0.625
    // returns 1.6, with 0 mapped to 0 as in the setter.
    public double getWidthToHeightRatio(double wthRatio) {
        return (0.0 != wthRatio) ? (1.0 / wthRatio) : 0.0;
    }
}
