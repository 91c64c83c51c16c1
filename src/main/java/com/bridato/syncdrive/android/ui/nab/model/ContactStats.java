/*
 * Holds contact sync statistics as a plain mutable bean: the last successful sync time and last
 * sync status as strings, and the total and pending contact counts as ints. The no-argument
 * constructor leaves the strings null and both counts at zero until the setters fill them.
 */
package com.bridato.syncdrive.android.ui.nab.model;

public class ContactStats {
    private String lastSyncSuccessTime;
    private int totalCount;
    private int pendingCount;
    private String lastSyncStatus;

    public ContactStats() {}

    public String getLastSyncStatus() {
        return lastSyncStatus;
    }

    public String getLastSyncSuccessTime() {
        return lastSyncSuccessTime;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setLastSyncStatus(String lastSyncStatus) {
        this.lastSyncStatus = lastSyncStatus;
    }

    public void setLastSyncSuccessTime(String lastSuccessfulSyncDate) {
        lastSyncSuccessTime = lastSuccessfulSyncDate;
    }

    public void setPendingCount(int contactsToBackup) {
        pendingCount = contactsToBackup;
    }

    public void setTotalCount(int numberOfContacts) {
        totalCount = numberOfContacts;
    }
}
