/*
 * Maps an account's profile from XML with Simple XML, where every element is optional and unknown
 * ones are ignored, and nests the storage figures as a Usage element. The values are exposed
 * read-only, and toString renders a subset of them as text.
 */
package com.bridato.syncdrive.android.network.model.dv.user;

import common.support.text.util.CollectionUtils;

import com.bridato.syncdrive.android.network.model.dv.usage.Usage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class User {
    @Element(required = false)
    private String accountName;
    @Element(required = false)
    private String accountStatus;
    @Element(required = false)
    private String contactEmail;
    @Element(required = false)
    private String email;
    @Element(required = false)
    private String firstName;
    @Element(required = false)
    private String lastName;
    @Element(required = false)
    private String notificationMethod;
    @Element(required = false)
    private String phone;
    /**
     * A missing element leaves this at 0, the int default, so absence and a real zero look the
     * same.
     */
    @Element(required = false)
    private int repositoryCount;
    @Element(required = false)
    private String serviceLevel;
    @Element(required = false)
    private String uid;
    /**
     * Null when the response has no usage element, so callers must check before reading storage
     * figures from it.
     */
    @Element(required = false)
    private Usage usage;

    public String getAccountName() {
        return this.accountName;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public String getContactEmail() {
        return this.contactEmail;
    }

    public String getEmail() {
        return this.email;
    }

    public String getFirstName() {
        return this.firstName;
    }

    public String getLastName() {
        return this.lastName;
    }

    public String getNotificationMethod() {
        return this.notificationMethod;
    }

    public String getPhone() {
        return this.phone;
    }

    public int getRepositoryCount() {
        return this.repositoryCount;
    }

    public String getServiceLevel() {
        return this.serviceLevel;
    }

    public String getUid() {
        return this.uid;
    }

    public Usage getUsage() {
        return this.usage;
    }

    /**
     * contactEmail, email and phone are left out of the text. Each helper call gets the field, the
     * closing quote and the label of the next field, so the order of the calls fixes the order of
     * the output.
     */
    @Override
    public String toString() {
        StringBuilder sb = CollectionUtils.startBuilder("User{firstName='");
        CollectionUtils.appendValue(sb, this.firstName, '\'', ", lastName='");
        CollectionUtils.appendValue(sb, this.lastName, '\'', ", accountName='");
        CollectionUtils.appendValue(sb, this.accountName, '\'', ", uid='");
        CollectionUtils.appendValue(sb, this.uid, '\'', ", notificationMethod='");
        CollectionUtils.appendValue(sb, this.notificationMethod, '\'', ", accountStatus='");
        CollectionUtils.appendValue(sb, this.accountStatus, '\'', ", serviceLevel='");
        CollectionUtils.appendValue(sb, this.serviceLevel, '\'', ", repositoryCount=");
        sb.append(this.repositoryCount);
        // Usage does not override toString, so this appends Object's default class-and-hash text,
        // or "null" when usage is absent.
        sb.append(", usage=");
        sb.append(this.usage);
        sb.append('}');
        return sb.toString();
    }
}
