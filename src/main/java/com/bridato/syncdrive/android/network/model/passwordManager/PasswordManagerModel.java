/*
 * Simple XML binds each field to the named element of a reply, and plain getters and setters
 * expose the fields.
 */
package com.bridato.syncdrive.android.network.model.passwordManager;

import org.simpleframework.xml.Element;

public class PasswordManagerModel {

    /**
     * Element names are matched as written here, not by field name, so "usertoken" maps to
     * userToken. Since required is false, a missing element is not an error and the field keeps
     * its Java default: null for the strings, 0 for the int, false for the booleans.
     */
    @Element(name = "usertoken", required = false)
    private String userToken;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "lpActivationStatus", required = false)
    private int lpActivationStatus;

    @Element(name = "activated", required = false)
    private boolean activated;

    @Element(name = "menuFlag", required = false)
    private boolean menuFlag;

    public String getUserToken() {
        return userToken;
    }

    public String getDescription() {
        return description;
    }

    public int getLpActivationStatus() {
        return lpActivationStatus;
    }

    public boolean isActivated() {
        return activated;
    }

    public boolean isMenuFlag() {
        return menuFlag;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLpActivationStatus(int statusActivation) {
        this.lpActivationStatus = statusActivation;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public void setMenuFlag(boolean menuFlag) {
        this.menuFlag = menuFlag;
    }

}
