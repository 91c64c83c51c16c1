/*
 * Abstract base tying a media id string to a story id and a long creation date; fields are
 * package-private so subclasses format them directly, and setters accept any value.
 */
package description2;

public abstract class DescriptionItem2 {
    long storyId;
    String mediaId;
    long creationDate;

    public long getCreationDate() {
        return creationDate;
    }

    public String getMediaId() {
        return mediaId;
    }

    public long getStoryId() {
        return storyId;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }
}
