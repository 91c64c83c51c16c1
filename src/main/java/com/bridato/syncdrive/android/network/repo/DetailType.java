/*
 * Name/value pair describing one content detail, with constants for the attribute names. The pair
 * is fixed at construction and has no accessors here, so only subclasses or same-package code can
 * read it.
 */
package com.bridato.syncdrive.android.network.repo;

public class DetailType {

    public static final String ATTRIB_CONTENT_PERMISSIONS = "ContentPermissions";

    public static final String ATTRIB_CONTENT_PERMISSIONS_DETAIL = "ContentPermissionsDetail";

    public static final String ATTRIB_DURATION = "Duration";

    public static final String ATTRIB_MIME_TYPE = "Mime-Type";

    public static final String WIDTH = "Width";

    public static final String HEIGHT = "Height";

    protected String mName;

    protected String mValue;

    public DetailType(String name, String value) {
        super();
        mName = name;
        mValue = value;
    }

}
