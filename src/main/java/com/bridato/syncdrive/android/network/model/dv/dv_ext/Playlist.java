/*
 * Maps a playlist document: the pathCount, totalCount and xmlns attributes, an optional uri, and
 * repeated playlistElement and link children. Every member is optional, so a missing part leaves
 * its field null and does not fail the read.
 */
package com.bridato.syncdrive.android.network.model.dv.dv_ext;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the XML carry elements or attributes that no field maps, and they are
 * skipped.
 */
@Root (strict = false)
public class Playlist {

    // Kept as the raw attribute text, with no number parsing, so a non-numeric value still reads.
    @Attribute (required = false)
    private String pathCount;

    // Inline, so each entry sits directly under the root with no wrapping element. With no entries
    // the field stays null, not an empty list.
    @ElementList (inline = true, required = false)
    private List<PlaylistElement> playlistElement;

    @Attribute (required = false)
    private String totalCount;

    @ElementList (inline = true, required = false)
    private List<Link> link;

    // The xmlns declaration is read as a plain attribute into this field.
    @Attribute (required = false)
    private String xmlns;

    @Element (required = false)
    private String uri;

    public List<Link> getLink() {
        return link;
    }

    public String getPathCount() {
        return pathCount;
    }

    public List<PlaylistElement> getPlaylistElement() {
        return playlistElement;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getUri() {
        return uri;
    }

    public String getXmlns() {
        return xmlns;
    }

    public void setLink(final List<Link> link) {
        this.link = link;
    }

    public void setPathCount(final String pathCount) {
        this.pathCount = pathCount;
    }

    public void setPlaylistElement(final List<PlaylistElement> playlistElement) {
        this.playlistElement = playlistElement;
    }

    public void setTotalCount(final String totalCount) {
        this.totalCount = totalCount;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public void setXmlns(final String xmlns) {
        this.xmlns = xmlns;
    }

    @Override
    public String toString() {
        return "Playlist [pathCount = " + pathCount + ", playlistElement = " + playlistElement + ", totalCount = "
                + totalCount + ", link = " + link + "" + xmlns + ", uri = " + uri + "";
    }
}
