/*
 * A mutable holder with no logic: every field starts unset (null, or zero for the count) and
 * changes only through its setter, with no checks, so readers must allow for nulls until every
 * field has been set.
 */
package app.playlist.model;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One playlist definition of a listing: its uid, name, number of valid paths, creation date,
 * attributes and the "repository:path" entries of its content.
 */
public class PlaylistDefinitionItem {

    private String groupUid;

    private String collectionName;

    /**
     * A plain int, so an unset count reads as zero rather than null; nothing here ties it to the
     * size of reposPath.
     */
    private int numberOfElements;

    private Date creationDate;

    /**
     * Held by reference: setReposPath stores the caller's list and getReposPath hands back that
     * same list, so a change made through either is seen by both.
     */
    private List<String> reposPath;

    /**
     * The system and client attribute maps are kept apart and, like the list, are stored and
     * returned by reference and stay null until set.
     */
    private Map<String, String> systemAttributes;

    private Map<String, String> clientAttributes;

    public String getGroupUid() {
        return groupUid;
    }

    public void setGroupUid(String groupUid) {
        this.groupUid = groupUid;
    }

    public String getCollectionName() {
        return collectionName;
    }

    public void setCollectionName(String collectionName) {
        this.collectionName = collectionName;
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public void setNumberOfElements(int numberOfElements) {
        this.numberOfElements = numberOfElements;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * @return the "repository:path" entries of the playlist's content
     */
    public List<String> getReposPath() {
        return reposPath;
    }

    public void setReposPath(List<String> reposPath) {
        this.reposPath = reposPath;
    }

    public Map<String, String> getSystemAttributes() {
        return systemAttributes;
    }

    public void setSystemAttributes(Map<String, String> systemAttributes) {
        this.systemAttributes = systemAttributes;
    }

    public Map<String, String> getClientAttributes() {
        return clientAttributes;
    }

    public void setClientAttributes(Map<String, String> clientAttributes) {
        this.clientAttributes = clientAttributes;
    }
}
