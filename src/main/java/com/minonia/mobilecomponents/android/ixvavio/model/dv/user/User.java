/*
 * Maps a user account element to an object that is mostly read-only: names, contact details,
 * account status, service level, repository count, auto trash cleaning settings and a nested Usage
 * block. Parsing is lenient, so unknown elements are skipped. A missing element leaves strings and
 * usage null, the count 0 and the flag false. Only the two auto trash cleaning fields have
 * setters; the rest have getters only.
 */
package com.minonia.mobilecomponents.android.ixvavio.model.dv.user;

import com.minonia.mobilecomponents.android.ixvavio.model.dv.usage.Usage;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class User {

    @Element(name = "accountName", required = false)
    private String accountName;

    @Element(name = "accountStatus", required = false)
    private String accountStatus;

    /**
     * Kept as the raw element text; no date parsing is done here.
     */
    @Element(name = "autoTrashCleaningDate", required = false)
    private String autoTrashCleaningDate;

    /**
     * Exposed through getAutoTrashCleaningEnabled rather than an is-prefixed getter.
     */
    @Element(name = "autoTrashCleaningEnabled", required = false)
    private boolean autoTrashCleaningEnabled;

    @Element(name = "contactEmail", required = false)
    private String contactEmail;

    @Element(name = "email", required = false)
    private String email;

    @Element(name = "firstName", required = false)
    private String firstName;

    @Element(name = "lastName",required = false)
    private String lastName;

    @Element(name = "notificationMethod", required = false)
    private String notificationMethod;

    @Element(name = "phone", required = false)
    private String phone;

    /**
     * Reads 0 both when the element is absent and when it is sent as zero.
     */
    @Element(name = "repositoryCount", required = false)
    private int repositoryCount;

    @Element(name = "serviceLevel", required = false)
    private String serviceLevel;

    @Element(name = "uid", required = false)
    private String uid;

    /**
     * Parsed with Usage's own mapping; null when the account element has no usage child.
     */
    @Element(name = "usage", required = false)
    private Usage usage;

    public String getAccountName() {
        return accountName;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAutoTrashCleaningDate() {
        return autoTrashCleaningDate;
    }

    public boolean getAutoTrashCleaningEnabled() {
        return autoTrashCleaningEnabled;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNotificationMethod() {
        return notificationMethod;
    }

    public String getPhone() {
        return phone;
    }

    public int getRepositoryCount() {
        return repositoryCount;
    }

    public String getServiceLevel() {
        return serviceLevel;
    }

    public String getUid() {
        return uid;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setAutoTrashCleaningDate(String autoTrashCleaningDate) {
        this.autoTrashCleaningDate = autoTrashCleaningDate;
    }

    public void setAutoTrashCleaningEnabled(boolean autoTrashCleaningEnabled) {
        this.autoTrashCleaningEnabled = autoTrashCleaningEnabled;
    }

    /**
     * Leaves out email, contactEmail and phone, so those values never reach this text. A null
     * usage prints as "null".
     */
    @Override
    public String toString() {
        return "User{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", accountName='" + accountName + '\'' +
                ", uid='" + uid + '\'' +
                ", notificationMethod='" + notificationMethod + '\'' +
                ", accountStatus='" + accountStatus + '\'' +
                ", serviceLevel='" + serviceLevel + '\'' +
                ", repositoryCount=" + repositoryCount +
                ", usage=" + usage +
                ", autoTrashCleaningEnabled=" + autoTrashCleaningEnabled +
                ", autoTrashCleaningDate=" + autoTrashCleaningDate +
                '}';
    }
}
