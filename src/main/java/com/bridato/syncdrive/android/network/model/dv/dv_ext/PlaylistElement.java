/*
 * Maps one playlist entry: text fields such as title, artist, album, size and checksum, plus
 * nested links, file attributes and a ViewUid. The root is non-strict, so unmapped children are
 * skipped. Every member but link is optional, and a missing one leaves its field null. Values like
 * size, contentAccessible and contentPermission are kept as raw strings and are never parsed.
 */
package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import com.minonia.mobilecomponents.android.ixvavio.model.dv_ext.FileAttribute;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets entries carry children that no field maps without failing the read.
 */
@Root (strict = false)
public class PlaylistElement {

    @Element (required = false)
    private String genre;

    @Element (required = false)
    private String pathId;

    @Element (required = false)
    private String contentToken;

    @Element (required = false)
    private String album;

    // Unlike the other members, link keeps the default required = true. An entry with no link
    // child therefore fails to read instead of leaving the list null.
    @ElementList (inline = true)
    private List<Link> link;

    @Element (required = false)
    private String contentPermission;

    // Repeated fileAttribute children sit directly under the entry with no wrapper. When none
    // appear the field stays null.
    @ElementList (inline = true, required = false)
    private List<FileAttribute> fileAttribute;

    @Element (required = false)
    private String checksum;

    @Element (required = false)
    private String uri;

    // Read as a nested ViewUid. If the element appears, its text is still expected, because
    // ViewUid keeps its @Text required.
    @Element (required = false)
    private ViewUid viewUid;

    // Kept as text, unlike the long size in ChunkBody, so callers must parse it themselves and
    // handle null.
    @Element (required = false)
    private String size;

    @Element (required = false)
    private String extension;

    @Element (required = false)
    private String title;

    @Element (required = false)
    private String versionCreated;

    @Element (required = false)
    private String contentAccessible;

    @Element (required = false)
    private String filename;

    // A single string here, while PlaylistDefinition holds a list of RepositoryPath objects under
    // the same element name.
    @Element (required = false)
    private String repositoryPath;

    @Element (required = false)
    private String artist;

    @Element (required = false)
    private String mimeType;

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getContentAccessible() {
        return contentAccessible;
    }

    public String getContentPermission() {
        return contentPermission;
    }

    public String getContentToken() {
        return contentToken;
    }

    public String getExtension() {
        return extension;
    }

    public List<FileAttribute> getFileAttribute() {
        return fileAttribute;
    }

    public String getFilename() {
        return filename;
    }

    public String getGenre() {
        return genre;
    }

    public List<Link> getLink() {
        return link;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getPathId() {
        return pathId;
    }

    public String getRepositoryPath() {
        return repositoryPath;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUri() {
        return uri;
    }

    public String getVersionCreated() {
        return versionCreated;
    }

    public ViewUid getViewUid() {
        return viewUid;
    }

    public void setAlbum(final String album) {
        this.album = album;
    }

    public void setArtist(final String artist) {
        this.artist = artist;
    }

    public void setChecksum(final String checksum) {
        this.checksum = checksum;
    }

    public void setContentAccessible(final String contentAccessible) {
        this.contentAccessible = contentAccessible;
    }

    public void setContentPermission(final String contentPermission) {
        this.contentPermission = contentPermission;
    }

    public void setContentToken(final String contentToken) {
        this.contentToken = contentToken;
    }

    public void setExtension(final String extension) {
        this.extension = extension;
    }

    public void setFileAttribute(final List<FileAttribute> fileAttribute) {
        this.fileAttribute = fileAttribute;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public void setGenre(final String genre) {
        this.genre = genre;
    }

    public void setLink(final List<Link> link) {
        this.link = link;
    }

    public void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPathId(final String pathId) {
        this.pathId = pathId;
    }

    public void setRepositoryPath(final String repositoryPath) {
        this.repositoryPath = repositoryPath;
    }

    public void setSize(final String size) {
        this.size = size;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public void setVersionCreated(final String versionCreated) {
        this.versionCreated = versionCreated;
    }

    public void setViewUid(final ViewUid viewUid) {
        this.viewUid = viewUid;
    }

    @Override
    public String toString() {
        return "PlaylistElement [genre = " + genre + ", pathId = " + pathId + ", contentToken = " + contentToken
                + ", album = " + album + ", link = " + link + ", contentPermission = " + contentPermission
                + ", fileAttribute = " + fileAttribute + ", checksum = " + checksum + ", uri = " + uri
                + ", viewUid = " + viewUid + ", size = " + size + ", extension = " + extension + ", title = " + title
                + ", versionCreated = " + versionCreated + ", contentAccessible = " + contentAccessible
                + ", filename = " + filename + ", repositoryPath = " + repositoryPath + ", artist = " + artist
                + ", mimeType = " + mimeType + "";
    }
}
