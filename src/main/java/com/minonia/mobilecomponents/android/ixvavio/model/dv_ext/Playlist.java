/*
 * Maps a playlist element: counts and namespace come from attributes, entries and links from
 * inline child lists, and the URI from a child element. Parsing is lenient, so unknown content is
 * skipped. Unlike the sync command lists, these list getters do not create empty lists, so they
 * return null when no entries were present.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Playlist {

    /**
     * Count attributes are kept as strings, so callers must parse them; a non-numeric value is not
     * rejected here.
     */
    @Attribute(required = false)
    private String pathCount;

    /**
     * Inline, so each playlist entry sits directly under the playlist element with no wrapping
     * element.
     */
    @ElementList(inline = true, required = false)
    private List<PlaylistElement> playlistElement;

    @Attribute(required = false)
    private String totalCount;

    @ElementList(inline = true, required = false)
    private List<Link> link;

    /**
     * Reads the namespace declaration as a plain attribute value.
     */
    @Attribute(required = false)
    private String xmlns;

    @Element(required=false)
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

    public String getUri() { return uri;   }

    public String getXmlns() {
        return xmlns;
    }

    public void setLink(List<Link> link) {
        this.link = link;
    }

    public void setPathCount(String pathCount) {
        this.pathCount = pathCount;
    }

    public void setPlaylistElement(List<PlaylistElement> playlistElement) {
        this.playlistElement = playlistElement;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setUri(String uri) { this.uri = uri; }

    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    /**
     * Each list prints through its elements' own toString, so every Link shows in its "Link [...]"
     * form.
     */
    @Override
    public String toString() {
        return new StringBuilder("Playlist [pathCount = ")
                .append(pathCount)
                .append(", playlistElement = ")
                .append(playlistElement)
                .append(", totalCount = ")
                .append(totalCount)
                .append(", link = ")
                .append(link)
                .append(", xmlns = ")
                .append(xmlns)
                .append(", uri = ")
                .append(uri)
                .append("]")
                .toString();
    }
}
