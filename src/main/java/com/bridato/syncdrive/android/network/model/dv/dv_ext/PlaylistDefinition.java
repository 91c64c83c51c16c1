package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (strict = false)
public class PlaylistDefinition {

    @Element (required = false)
    private String uid;

    @Element (required = false)
    private String creationDate;

    @ElementList (inline = true, required = false)
    private List<Link> link;

    @Element (required = false)
    private String name;

    @Element (required = false)
    private String validPathCount;

    @Element (required = false)
    private String lastModifiedDate;

    @Element (required = false)
    private String mimeTypeRegex;

    @ElementList (inline = true, required = false)
    private List<RepositoryPath> repositoryPath;

    /**@return the creationDate*/
    public String getCreationDate() {
        return creationDate;
    }

    /**@return the lastModifiedDate*/
    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    /**@return the link*/
    public List<Link> getLink() {
        return link;
    }

    /**@return the mimeTypeRegex*/
    public String getMimeTypeRegex() {
        return mimeTypeRegex;
    }

    /**@return the name*/
    public String getName() {
        return name;
    }

    /**@return the repositoryPath*/
    public List<RepositoryPath> getRepositoryPath() {
        return repositoryPath;
    }

    /**@return the uid*/
    public String getUid() {
        return uid;
    }

    /**@return the validPathCount*/
    public String getValidPathCount() {
        return validPathCount;
    }

    /**@param creationDate the creationDate to set*/
    public void setCreationDate(final String creationDate) {
        this.creationDate = creationDate;
    }

    /**@param lastModifiedDate the lastModifiedDate to set*/
    public void setLastModifiedDate(final String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    /**@param link the link to set*/
    public void setLink(final List<Link> link) {
        this.link = link;
    }

    /**@param mimeTypeRegex the mimeTypeRegex to set*/
    public void setMimeTypeRegex(final String mimeTypeRegex) {
        this.mimeTypeRegex = mimeTypeRegex;
    }

    /**@param name the name to set*/
    public void setName(final String name) {
        this.name = name;
    }

    /**@param repositoryPath the repositoryPath to set*/
    public void setRepositoryPath(final List<RepositoryPath> repositoryPath) {
        this.repositoryPath = repositoryPath;
    }

    /**@param uid the uid to set*/
    public void setUid(final String uid) {
        this.uid = uid;
    }

    /**@param validPathCount the validPathCount to set*/
    public void setValidPathCount(final String validPathCount) {
        this.validPathCount = validPathCount;
    }

    @Override
    public String toString() {
        return "PlaylistDefinition [uid = " + uid + ", creationDate = " + creationDate + ", link = " + link
                + ", name = " + name + ", validPathCount = " + validPathCount + ", lastModifiedDate = "
                + lastModifiedDate + ", mimeTypeRegex = " + mimeTypeRegex + ", repositoryPath = " + repositoryPath
                + "]";
    }
}
