package stories;

import com.minonia.android.stories.api.dto.MediaStoryGenerationType;
import com.minonia.android.stories.api.dto.MediaStoryItem;

import java.util.Date;
import java.util.List;

/**
 * Data class representing a media story.
 */
public class MediaStoryData {
    /**
     * Plain holder for a story; every field except kind and ownerId can be changed after
     * construction.
     */
    private String coverUrl;
    private Date startDate;
    private Date createdDate;
    /**
     * Stays STANDARD until setGenerationType is called.
     */
    private MediaStoryGenerationType generationType = MediaStoryGenerationType.STANDARD;
    private String title;
    /**
     * Stays null until setSubtitle is called.
     */
    private String subtitle = null;
    /**
     * Kind and owner are fixed at construction and have no setters.
     */
    private final int kind;
    private final String ownerId;
    private List<MediaStoryItem> items;
    private List<MediaStoryItem> extraItems;
    /**
     * The story's id: the saved story description's row id, or the album folder's id for a story
     * built from an album; null until setId is called.
     */
    private String id;
    private Date endDate;

    public MediaStoryData(final String title, final int kind, final String ownerId) {
        this.title = title;
        this.kind = kind;
        this.ownerId = ownerId;
    }

    /**
     * Returns the start date for the media story.
     */
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Returns the {@link MediaStoryGenerationType} of the media story.
     */
    public MediaStoryGenerationType getGenerationType() {
        return generationType;
    }

    /**
     * Returns additional items for the media story.
     */
    public List<MediaStoryItem> getExtraItems() {
        // Null until setExtraItems is called; the list given is stored as passed, not copied.
        return extraItems;
    }

    /**
     * Returns the title of the media story.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Returns a list of items ({@link MediaStoryItem}) included in the media story.
     */
    public List<MediaStoryItem> getItems() {
        // Null until setItems is called; the list given is stored as passed, not copied.
        return items;
    }

    /**
     * Returns the subtitle of the media story.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the created date of the media story.
     */
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Returns a String representing the url for the cover image of the media story.
     */
    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Returns an int representing the kind for the media story.
     */
    public int getKind() {
        return kind;
    }

    /**
     * Returns a String representing the owner id for this media story.
     */
    public String getOwnerId() {
        return ownerId;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }

    public void setGenerationType(final MediaStoryGenerationType generationType) {
        this.generationType = generationType;
    }

    public void setExtraItems(final List<MediaStoryItem> extraItems) {
        this.extraItems = extraItems;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCreatedDate(final Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setItems(final List<MediaStoryItem> items) {
        this.items = items;
    }

    public void setCoverUrl(final String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }
}
