/*
 * Plain mutable holder for an item's name, path, modified date, version, tags and two string maps,
 * read and written through accessors with no checks.
 */
package sync.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ItemMetadata {
    /**
     * Set and returned as the same Date object, so changing that object elsewhere changes the
     * stored value.
     */
    private Date modifiedDate;
    private String name;
    private String path;
    private Map<String, String> properties;
    private Map<String, String> metadata;
    /**
     * Only tags starts non-null, as an empty list; the getter returns this live list, so callers'
     * changes show here, and setTags can still store null.
     */
    private List<String> tags = new ArrayList<String>();
    private int version;

    public Map<String, String> getMetadata() {
        return metadata;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public String getPath() {
        return path;
    }

    public List<String> getTags() {
        return tags;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public void setMetadata(Map<String, String> metadata) {
        this.metadata = metadata;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
