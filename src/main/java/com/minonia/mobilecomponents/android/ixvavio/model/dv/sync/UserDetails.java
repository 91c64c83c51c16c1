/*
 * Simple XML fills this from XML, one optional child element per field, so any element that is
 * missing leaves its field null and callers must allow for it. Every field is a String, so the
 * whole object goes through Java serialization.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.sync;

import org.simpleframework.xml.Element;

import java.io.Serializable;

/**
 * The user an item belongs to (its author or a playlist's owner): the user's lcid and the contact
 * details the server gives with it.
 */
public class UserDetails implements Serializable {

    /**
     * Read independently of the contact fields below, so a record may carry an lcid with no name,
     * phone or email, or the other way round.
     */
    @Element(name = "lcid", required = false)
    private String lcid;

    @Element(name = "firstName", required = false)
    private String firstName;

    @Element(name = "lastName", required = false)
    private String lastName;

    @Element(name = "phone", required = false)
    private String phone;

    @Element(name = "email", required = false)
    private String email;

    public String getLcid() {
        return lcid;
    }

    public void setLcid(String lcid) {
        this.lcid = lcid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
