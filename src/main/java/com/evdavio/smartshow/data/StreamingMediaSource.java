/*
 * Pair of a media URL and its MIME type, written to JSON as "src" and "type"; Audio and VisualItem
 * keep arrays of these.
 */
package com.evdavio.smartshow.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "src",
        "type"
})
public class StreamingMediaSource implements Serializable {

    // MIME strings callers can pass as the type; the class never checks the type against them, so
    // any string is accepted.
    public static final String TYPE_AUDIO_M4A = "audio/mp4";
    public static final String TYPE_AUDIO_MP3 = "audio/mpeg";
    public static final String TYPE_AUDIO_OGG = "audio/ogg";
    public static final String TYPE_VIDEO_MOV = "video/quicktime";
    public static final String TYPE_VIDEO_MP4 = "video/mp4";
    public static final String TYPE_VIDEO_WEBM = "video/webm";

    @JsonProperty("src")
    private String src;

    @JsonProperty("type")
    private String type;

    // There is no no-argument constructor, so Jackson builds this type from JSON through this
    // constructor.
    @JsonCreator
    public StreamingMediaSource(@JsonProperty("src") String source, @JsonProperty("type") String mimeType) {
        // Either argument may be null, and NON_NULL then leaves that key out of the output.
        this.src = source;
        this.type = mimeType;
    }

    public String getMIMEType() {
        return this.type;
    }

    public String getSrc() { return this.src; }

    public void setMIMEType(String type) {
        this.type = type;
    }

    public void setSrc(String source) {
        this.src = source;
    }
}
