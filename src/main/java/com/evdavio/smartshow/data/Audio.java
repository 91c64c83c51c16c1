/*
 * Jackson-mapped description of a song: text fields, a duration, and an array of
 * StreamingMediaSource entries that hold the playable URLs with their MIME types. The deprecated
 * single "src" property is a view over that array. Reading it takes the first entry's URL, and
 * writing it replaces the whole array with one entry. JSON keys with no mapped property are kept
 * in additionalProperties and written back out, so they survive a read-write round trip.
 */
package com.evdavio.smartshow.data;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "name",
        "fileId",
        "baseUrl",
        "title",
        "artist",
        "src",
        "sources"
})
public class Audio implements Serializable {

    @JsonProperty("artist")
    private String artist;
    // A primitive, so it reads 0.0 when the JSON has no "duration" and is always written, since
    // NON_NULL only drops nulls; being outside the property order, it comes after the listed
    // fields.
    @JsonProperty("duration")
    private double duration;
    @JsonProperty("name")
    private String name;
    @JsonProperty("fileId")
    private String fileId;
    @JsonProperty("src")
    private String src;
    @JsonProperty("sources")
    private StreamingMediaSource[] sources;
    @JsonProperty("title")
    private String title;
    // Filled by setAdditionalProperty for every unmatched JSON key and emitted by the any-getter;
    // the getter hands out this live map, so changes made through it are serialized.
    @JsonIgnore
    private Map<String, Serializable> additionalProperties = new HashMap<String, Serializable>();

    public static final String SYNC_PROP_PERCEPTION_FLOAT = "energy";
    public static final String SYNC_PROP_LOOP = "loopDuration";
    public static final String SYNC_PROP_TEMPO = "tempo";
    public static final String SYNC_PROP_EVENT_TIMESTAMP_ARRAY = "bars";

    @JsonAnyGetter
    public Map<String, Serializable> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("artist")
    public String getArtist() {
        return artist;
    }

    @JsonProperty("duration")
    public double getDuration() {
        return duration;
    }

    @JsonProperty("name")
    public String getFileName() {
        return name;
    }

    @JsonProperty("fileId")
    public String getId() {
        return fileId;
    }

    @Deprecated
    @JsonProperty("src")
    public String getSource() {
        // Null when there are no sources or the array is empty, so NON_NULL drops "src" from the
        // output.
        if (null != sources && sources.length >= 1) {
            return sources[0].getSrc();
        }
        else {
            return null;
        }
    }

    @JsonProperty("sources")
    public StreamingMediaSource[] getSources() {
        return sources;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Serializable value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("artist")
    public void setArtist(String artist) {
        this.artist = artist;
    }

    @JsonProperty("duration")
    public void setDuration(double duration) {
        this.duration = duration;
    }

    @JsonProperty("name")
    public void setFileName(String fileName) {
        this.name = fileName;
    }

    @JsonProperty("fileId")
    public void setId(String id) {
        this.fileId = id;
    }

    @Deprecated
    @JsonProperty("src")
    public void setSource(String src) {
        if (null != src && !src.isEmpty()) {
            // The last dot anywhere in the string decides the type, so "clip.ogg" gives
            // "audio/ogg"; a string without a dot falls back to "audio/mp3".
            int i = src.lastIndexOf(".");
            String type;
            if (i > -1) {
                String extension = src.substring(i + 1);
                type = "audio/" + extension;
            }
            else {
                type = "audio/mp3";
            }
            StreamingMediaSource sms = new StreamingMediaSource(src, type);
            sources = new StreamingMediaSource[]{sms};
        } else {
            sources = null;
        }
    }

    @JsonProperty("sources")
    public void setSources(StreamingMediaSource[] sources) {
        this.sources = sources;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

}
