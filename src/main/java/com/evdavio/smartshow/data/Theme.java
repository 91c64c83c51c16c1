/*
 * Jackson-mapped description of a theme: identity (idx, name, version), file locations (basePath,
 * themePath, thumbnailPath), ordering and default flags, and a list of versions. Fields carry
 * their JSON keys through field annotations, while the getters and setters are plain accessors.
 * The selected flag is local state that never reaches JSON, and unmapped keys are kept in
 * additionalProperties and written back.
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
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idx",
        "name",
        "type",
        "thumbnail"
})
public class Theme implements Serializable {

    @JsonProperty("basePath")
    private String basePath;
    @JsonProperty("idx")
    private String idx;
    // Primitive, so false when the key is absent and always written out.
    @JsonProperty("isDefault")
    private boolean isDefault;
    // Excluded from JSON by @JsonIgnore and from Java serialization by transient, so every parsed
    // or deserialized theme starts unselected.
    @JsonIgnore
    private transient boolean selected;
    @JsonProperty("name")
    private String name;
    // Defaults to 0 when the JSON lacks "order", so themes without it share the same value.
    @JsonProperty("order")
    private int order;
    @JsonProperty("themePath")
    private String themePath;
    @JsonProperty("thumbnailPath")
    private String thumbnailPath;
    @JsonProperty("version")
    private String version;
    // Stays null when the JSON has no "versionList"; it is not defaulted to an empty list.
    @JsonProperty("versionList")
    private List<String> versionList;
    // Collects JSON keys with no mapped field; getAdditionalProperties returns this live map.
    @JsonIgnore
    private Map<String, Serializable> additionalProperties = new HashMap<String, Serializable>();

    @JsonAnyGetter
    public Map<String, Serializable> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public String getBasePath() {
        return basePath;
    }

    // Reads the field written under the JSON key "idx".
    public String getId() {
        return idx;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getThemePath() {
        return themePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getVersion() {
        return version;
    }

    public List<String> getVersionList() {
        return versionList;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isSelected() {
        return selected;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Serializable value) {
        this.additionalProperties.put(name, value);
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public void setId(String id) {
        this.idx = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }
}
