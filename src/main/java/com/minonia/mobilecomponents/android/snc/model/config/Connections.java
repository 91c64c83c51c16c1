/*
 * Gson builds this section from JSON by matching each annotated key to a field, and callers read
 * it through the getters. Absent keys leave numbers at 0 and objects null, except
 * defaultMusicArtworkUrl and smartTVAppUrl, which start as empty strings. mmUrl, osgUrl and
 * pageSize have getters only, so only parsing gives them values; the other fields can also be
 * replaced through setters.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * The "connections" section: server addresses, message backup periods and sizes, and limits of the
 * contacts and backup runs.
 */
public class Connections {

    @SerializedName("acraUrl")
    private String acraUrl;

    @SerializedName("averageCallSize")
    private int averageCallSize;

    /**
     * Stored as a long, but setAverageMmsSize takes an int, so a value set in code is limited to
     * the int range while a parsed one is not.
     */
    @SerializedName("averageMmsSize")
    private long averageMmsSize;

    @SerializedName("averageRcsSize")
    private long averageRcsSize;

    @SerializedName("averageSmsSize")
    private long averageSmsSize;

    @SerializedName("contactsDeleteNotificationThreshold")
    private int contactsDeleteNotificationThreshold;

    /**
     * Starts as an empty string, so a missing key leaves "" rather than null; an explicit JSON
     * null still replaces it with null.
     */
    @SerializedName("defaultMusicArtworkUrl")
    private String defaultMusicArtworkUrl = "";

    @SerializedName("estimatedMmDownloadRate")
    private long estimatedMmDownloadRate;

    @SerializedName("localyticsApiKey")
    private String localyticsApiKey;

    @SerializedName("maxFailedUploadPerBackup")
    private int maxFailedUploadPerBackup;

    /**
     * Read as an int, so a JSON value with a fractional part fails parsing.
     */
    @SerializedName("maxFolderCreates")
    private int maxFolderCreates;

    @SerializedName("maxUpgradeContactSyncRandomizeTime")
    private int maxUpgradeContactSyncRandomizeTime;

    @SerializedName("messageDateDelta")
    private long messageDateDelta;

    @SerializedName("mmUrl")
    private String mmUrl;

    @SerializedName("mmsBackupDaysSince")
    private int mmsBackupDaysSince;

    @SerializedName("numberOfHoursContactsDisplayNotification")
    private int numberOfHoursContactsDisplayNotification;

    @SerializedName("osgUrl")
    private String osgUrl;

    /**
     * Nested section object that is null when the key is absent, so callers of getPageSize must
     * check it before reading from it.
     */
    @SerializedName("pageSize")
    private PageSize pageSize;

    /**
     * Nested section that is null when absent; unlike pageSize, it can be replaced through setRcs.
     */
    @SerializedName("rcs")
    private Rcs rcs;

    @SerializedName("rcsBackupDaysSince")
    private int rcsBackupDaysSince;

    @SerializedName("smartTVAppUrl")
    private String smartTVAppUrl = "";

    @SerializedName("smsBackupDaysSince")
    private int smsBackupDaysSince;

    public String getAcraUrl() {
        return acraUrl;
    }

    public void setAcraUrl(String acraUrl) {
        this.acraUrl = acraUrl;
    }

    public int getAverageCallSize() {
        return averageCallSize;
    }

    public void setAverageCallSize(int averageCallSize) {
        this.averageCallSize = averageCallSize;
    }

    public long getAverageMmsSize() {
        return averageMmsSize;
    }

    public void setAverageMmsSize(int averageMmsSize) {
        this.averageMmsSize = averageMmsSize;
    }

    public long getAverageRcsSize() {
        return averageRcsSize;
    }

    public void setAverageRcsSize(long averageRcsSize) {
        this.averageRcsSize = averageRcsSize;
    }

    public long getAverageSmsSize() {
        return averageSmsSize;
    }

    /**
     * Takes an int and widens it into the long field, as the MMS size setter does, while
     * setAverageRcsSize takes a long.
     */
    public void setAverageSmsSize(int averageSmsSize) {
        this.averageSmsSize = averageSmsSize;
    }

    public int getContactsDeleteNotificationThreshold() {
        return contactsDeleteNotificationThreshold;
    }

    public void setContactsDeleteNotificationThreshold(int contactsDeleteNotificationThreshold) {
        this.contactsDeleteNotificationThreshold = contactsDeleteNotificationThreshold;
    }

    public String getDefaultMusicArtworkUrl() {
        return defaultMusicArtworkUrl;
    }

    public void setDefaultMusicArtworkUrl(String defaultMusicArtworkUrl) {
        this.defaultMusicArtworkUrl = defaultMusicArtworkUrl;
    }

    public long getEstimatedMmDownloadRate() {
        return estimatedMmDownloadRate;
    }

    /**
     * Narrower than the long it writes, so only rates within the int range can be set here.
     */
    public void setEstimatedMmDownloadRate(int estimatedMmDownloadRate) {
        this.estimatedMmDownloadRate = estimatedMmDownloadRate;
    }

    public String getLocalyticsApiKey() {
        return localyticsApiKey;
    }

    public void setLocalyticsApiKey(String localyticsApiKey) {
        this.localyticsApiKey = localyticsApiKey;
    }

    public int getMaxFailedUploadPerBackup() {
        return maxFailedUploadPerBackup;
    }

    public void setMaxFailedUploadPerBackup(int maxFailedUploadPerBackup) {
        this.maxFailedUploadPerBackup = maxFailedUploadPerBackup;
    }

    public int getMaxFolderCreates() {
        return maxFolderCreates;
    }

    public void setMaxFolderCreates(int maxFolderCreates) {
        this.maxFolderCreates = maxFolderCreates;
    }

    public int getMaxUpgradeContactSyncRandomizeTime() {
        return maxUpgradeContactSyncRandomizeTime;
    }

    public void setMaxUpgradeContactSyncRandomizeTime(int maxUpgradeContactSyncRandomizeTime) {
        this.maxUpgradeContactSyncRandomizeTime = maxUpgradeContactSyncRandomizeTime;
    }

    public long getMessageDateDelta() {
        return messageDateDelta;
    }

    /**
     * Also takes an int for a long field: a parsed messageDateDelta may go beyond the int range,
     * but one set here cannot.
     */
    public void setMessageDateDelta(int messageDateDelta) {
        this.messageDateDelta = messageDateDelta;
    }

    /**
     * There is no setter, so this stays null until Gson parses a value for mmUrl.
     */
    public String getMmUrl() {
        return mmUrl;
    }

    public int getMmsBackupDaysSince() {
        return mmsBackupDaysSince;
    }

    public void setMmsBackupDaysSince(int mmsBackupDaysSince) {
        this.mmsBackupDaysSince = mmsBackupDaysSince;
    }

    public int getNumberOfHoursContactsDisplayNotification() {
        return numberOfHoursContactsDisplayNotification;
    }

    public void setNumberOfHoursContactsDisplayNotification(int numberOfHoursContactsDisplayNotification) {
        this.numberOfHoursContactsDisplayNotification = numberOfHoursContactsDisplayNotification;
    }

    /**
     * Read-only like mmUrl, so only the parsed JSON sets osgUrl.
     */
    public String getOsgUrl() {
        return osgUrl;
    }

    /**
     * Returns the parsed object itself rather than a copy, so any change made through it changes
     * this configuration.
     */
    public PageSize getPageSize() {
        return pageSize;
    }

    public Rcs getRcs() {
        return rcs;
    }

    public void setRcs(Rcs rcs) {
        this.rcs = rcs;
    }

    public int getRcsBackupDaysSince() {
        return rcsBackupDaysSince;
    }

    public void setRcsBackupDaysSince(int rcsBackupDaysSince) {
        this.rcsBackupDaysSince = rcsBackupDaysSince;
    }

    /**
     * Returns "" rather than null when the configuration has no smartTVAppUrl key.
     */
    public String getSmartTVAppUrl() {
        return smartTVAppUrl;
    }

    public void setSmartTVAppUrl(String smartTVAppUrl) {
        this.smartTVAppUrl = smartTVAppUrl;
    }

    /**
     * Gives 0 when the key is absent, the same as an explicit 0 in the JSON, so the two cases
     * cannot be told apart here.
     */
    public int getSmsBackupDaysSince() {
        return smsBackupDaysSince;
    }

    public void setSmsBackupDaysSince(int smsBackupDaysSince) {
        this.smsBackupDaysSince = smsBackupDaysSince;
    }
}
