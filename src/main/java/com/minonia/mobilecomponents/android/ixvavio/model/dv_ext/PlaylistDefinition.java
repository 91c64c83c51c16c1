/*
 * Wraps the playlistDefinitions root element: each inline playlistDefinition child becomes a
 * PlaylistDefinitionModel, and totalCount comes from an attribute. The list starts as an empty
 * ArrayList and the count as "0". A root that has neither keeps those values rather than null.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv_ext;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "playlistDefinitions")
public class PlaylistDefinition {

    @ElementList(required = false, inline = true, name = "playlistDefinition")
    private List<PlaylistDefinitionModel> playlistDefinition = new ArrayList<>();

    @Attribute(required = false, name = "totalCount")
    private String totalCount = "0";

    public List<PlaylistDefinitionModel> getPlaylistDefinition() {
        return playlistDefinition;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Accepts null, which then reaches callers of the getter unchanged.
     */
    public void setPlaylistDefinition(List<PlaylistDefinitionModel> playlistDefinition) {
        this.playlistDefinition = playlistDefinition;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
