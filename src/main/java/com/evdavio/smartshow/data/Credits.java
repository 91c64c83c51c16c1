/*
 * Jackson-mapped credits text, read and written under the JSON key "free", with any other keys
 * held in additionalProperties and written back unchanged.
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
@JsonPropertyOrder({"free"})
public class Credits implements Serializable {

    @JsonProperty("free")
    private String free;
    @JsonIgnore
    private Map<String, Serializable> additionalProperties = new HashMap<String, Serializable>();

    // Needed by Jackson, which builds the object this way and then fills it through the setters.
    public Credits() {
    }

    // Used when building credits in code; extra properties start empty.
    public Credits(String text) {
        this.free = text;
    }

    // Returns the live map, so entries added through it are serialized.
    @JsonAnyGetter
    public Map<String, Serializable> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("free")
    public String getText() {
        return free;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Serializable value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("free")
    public void setText(String text) {
        this.free = text;
    }

}
