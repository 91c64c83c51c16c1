/*
 * Holds descriptive fields for one story collection: name, description, counts, sharing flag,
 * keywords, location, thumbnail, author, source id and position. It is a plain mutable bean with
 * getters and setters and no logic. Fields that were never set keep the Java defaults of null, 0
 * or false.
 */
package stories;

import java.util.List;

public class StoryMetadata {

    private int count;
    /**
     * count and totalCount are set independently; nothing here checks how they relate.
     */
    private int totalCount;
    private String name;
    private String description;
    private boolean shared;
    /**
     * Held by reference: setKeywords stores the caller's list itself, so later changes to that
     * list show through getKeywords.
     */
    private List<String> keywords;
    private String location;
    private String thumbnail;
    private String author;
    private String sourceId;
    /** The collection's place in its list; -1 while not yet placed. */
    private int position;

    public List<String> getKeywords() {
        return keywords;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getCount() {
        return count;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(final boolean shared) {
        this.shared = shared;
    }

    public void setKeywords(final List<String> keywords) {
        this.keywords = keywords;
    }

    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }

    public void setAuthor(final String author) {
        this.author = author;
    }

    public void setThumbnail(final String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setPosition(final int position) {
        this.position = position;
    }
}
