/*
 * Holds the result of a content query as three settable values: the location it came from, a query
 * token and a description item. Location starts as NONE and the other two as null until a setter
 * is called; nothing is checked or copied.
 */
package com.bridato.syncdrive.android.model.datalayer.api.dv.user.resp;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;

public class ContentQueryResponse extends AbstractXmlParser {

    public enum Location {
        NONE, SAL, ACCOUNT, LOCAL
    }

    private Location location = Location.NONE;
    private String queryToken;
    private DescriptionItem description;

    public void setLocation(final Location pLocation) {
        location = pLocation;
    }

    public void setQueryToken(final String pQueryToken) {
        queryToken = pQueryToken;
    }

    public Location getLocation() {
        return location;
    }

    public String getQueryToken() {
        return queryToken;
    }

    public void setDescription(DescriptionItem pDescription) {
        description = pDescription;
    }

    public DescriptionItem getDescription() {
        return description;
    }
}
