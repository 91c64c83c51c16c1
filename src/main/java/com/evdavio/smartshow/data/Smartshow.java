/*
 * Root Jackson model of a show: a theme string, the song, opening and closing credits, and an
 * ordered list of visual items, plus any unmapped JSON keys. createFromJSON parses a JSON string
 * and only afterwards sets the saved flag, so parsing fills every field. Once saved is true,
 * setters for theme, credits, media and extra keys do nothing, while setSong still applies.
 * toString(ObjectMapper) turns the object back into JSON with the caller's mapper, and toString()
 * uses a mapper that leaves field names unquoted.
 */
package com.evdavio.smartshow.data;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "theme",
        "song",
        "startCredits",
        "endCredits",
        "media"
})
public class Smartshow implements Serializable {

    // Ignored by JSON and transient for Java serialization, so a show read back through Java
    // serialization starts unsaved and its setters take effect again.
    @JsonIgnore
    private transient boolean saved = false;
    @JsonProperty("theme")
    private String theme;
    @JsonProperty("song")
    private Audio song;
    @JsonProperty("startCredits")
    private Credits startCredits;
    @JsonProperty("endCredits")
    private Credits endCredits;
    // Starts as an empty list, but setMedia can replace it with null, which NON_NULL then leaves
    // out of the output.
    @JsonProperty("media")
    private List<VisualItem> media = new ArrayList<VisualItem>();
    @JsonIgnore
    private Map<String, Serializable> additionalProperties = new HashMap<String, Serializable>();

    private static final String TAG = "Smartshow";

    public Smartshow() {
    }

    // Copies references, not contents: both shows share the same song, credits and media list, so
    // adding an item through one shows up in the other. Extra properties are not copied and the
    // copy starts unsaved.
    public Smartshow(Smartshow copy) {
        this.theme = copy.theme;
        this.song = copy.song;
        this.startCredits = copy.startCredits;
        this.endCredits = copy.endCredits;
        this.media = copy.media;
    }

    public static Smartshow createFromJSON(String json, boolean isSaved) throws IOException {
        Smartshow smartshow = null;

        ObjectMapper mapper = new ObjectMapper();
        // Throws IOException on malformed JSON or a mismatched field type, before the saved flag
        // is touched.
        smartshow = mapper.readValue(json, Smartshow.class);

        smartshow.setSaved(isSaved);
        return smartshow;
    }

    @JsonAnyGetter
    public Map<String, Serializable> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("endCredits")
    public Credits getEndCredits() {
        return endCredits;
    }

    @JsonProperty("media")
    public List<VisualItem> getMedia() {
        return media;
    }

    @JsonProperty("song")
    public Audio getSong() {
        return song;
    }

    @JsonProperty("startCredits")
    public Credits getStartCredits() {
        return startCredits;
    }

    @JsonProperty("theme")
    public String getTheme() {
        return theme;
    }

    public boolean isSaved() {
        return saved;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Serializable value) {
        if (!this.saved) {
            this.additionalProperties.put(name, value);
        }
    }

    @JsonProperty("endCredits")
    public void setEndCredits(Credits endCredits) {
        if (!this.saved) {
            this.endCredits = endCredits;
        }
    }

    @JsonProperty("media")
    public void setMedia(List<VisualItem> media) {
        if (!this.saved) {
            this.media = media;
        }
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    @JsonProperty("song")
    public void setSong(Audio song) {
        this.song = song;
    }

    @JsonProperty("startCredits")
    public void setStartCredits(Credits startCredits) {
        if (!this.saved) {
            this.startCredits = startCredits;
        }
    }

    @JsonProperty("theme")
    public void setTheme(String theme) {
        if (!this.saved) {
            this.theme = theme;
        }
    }

    // On a conversion error the failure is logged and "{}" is returned, so callers always get a
    // string.
    public String toString(ObjectMapper mapper) {
        String json = "{}";
        try {
            json = mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Unable to convert smartshow to JSON", e);
        }
        return json;
    }

    @Override
    public String toString() {
        ObjectMapper mapper = new ObjectMapper();
        // Writes names without quotes, e.g. {theme:"x"}, which is not strict JSON and would not
        // parse with a default mapper; use toString(ObjectMapper) for parseable output.
        mapper.configure(JsonGenerator.Feature.QUOTE_FIELD_NAMES, false);
        mapper.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        mapper.configure(JsonParser.Feature.IGNORE_UNDEFINED, true);
        return toString(mapper);
    }
}
