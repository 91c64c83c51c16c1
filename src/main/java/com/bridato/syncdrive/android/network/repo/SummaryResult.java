/*
 * Holds one summary entry built in code, with no XML mapping: a value, a count, a link, a content
 * token and permission strings, plus a list of alternate content links. The list is created empty
 * with the object and only grows through addContentAlternateLink.
 */
package com.bridato.syncdrive.android.network.repo;

import java.util.ArrayList;
import java.util.List;

public class SummaryResult {

    private String mContentPermissions;

    private String mContentPermissionsDetail;

    private String mContentToken;

    private int mCount;

    private Link mLink;

    private String mValue;

    /**
     * Never null, so callers can iterate the list without checking; it may simply be empty.
     */
    private List<Link> mContentAlternateLiinks = new ArrayList<Link>();

    /**
     * Appends in call order and does not check for duplicates or null entries.
     */
    public void addContentAlternateLink(Link link) {
        mContentAlternateLiinks.add(link);
    }

    /**
     * Returns the live list, not a copy, so a change the caller makes to it changes this summary
     * too.
     */
    public List<Link> getContentAlternateLink() {
        return mContentAlternateLiinks;
    }

    public String getContentPermissions() {
        return mContentPermissions;
    }

    public String getContentPermissionsDetail() {
        return mContentPermissionsDetail;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public int getCount() {
        return mCount;
    }

    public Link getLink() {
        return mLink;
    }

    public String getValue() {
        return mValue;
    }

    public void setContentPermissions(String rights) {
        mContentPermissions = rights;
    }

    public void setContentPermissionsDetail(String rights) {
        mContentPermissionsDetail = rights;
    }

    public void setContentToken(String contentToken) {
        mContentToken = contentToken;
    }

    public void setCount(int count) {
        mCount = count;
    }

    public void setLink(Link link) {
        mLink = link;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
