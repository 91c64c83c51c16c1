/*
 * Holds per-screen and per-operation batch sizes mapped from JSON by Gson; each field's
 * initializer stays in effect when the JSON omits its key. Most fields pair a getter with a
 * setter, but rcsDelete, rcsImport and messagesDB have getters only. withSmsDelete offers a
 * chainable alternative to setSmsDelete. Values are plain ints with no range checks, so zero or
 * negative sizes pass through unchanged.
 */
package com.minonia.mobilecomponents.android.snc.model.config;

import com.google.gson.annotations.SerializedName;

public class PageSize {

    /**
     * Each of the six media-list sizes starting here defaults to 50.
     */
    @SerializedName("myPictures")
    private int myPictures = 50;

    @SerializedName("myVideos")
    private int myVideos = 50;

    @SerializedName("recentlyUploaded")
    private int recentlyUploaded = 50;

    @SerializedName("myDocuments")
    private int myDocuments = 50;

    @SerializedName("browseAllFiles")
    private int browseAllFiles = 50;

    @SerializedName("myMusic")
    private int myMusic = 50;

    /**
     * Defaults differ by operation: MMS import 5, message list 40, call and SMS import 20, and the
     * delete batches 100.
     */
    @SerializedName("mmsImport")
    private int mmsImport = 5;

    @SerializedName("mmsDelete")
    private int mmsDelete = 100;

    @SerializedName("messageList")
    private int messageList = 40;

    @SerializedName("callDelete")
    private int callDelete = 100;

    @SerializedName("callImport")
    private int callImport = 20;

    @SerializedName("smsDelete")
    private int smsDelete = 100;

    @SerializedName("smsImport")
    private int smsImport = 20;

    /**
     * This field and the next two carry no SerializedName and have no setter. Code here can
     * therefore only read the initializer or whatever Gson assigns under its field naming policy.
     */
    private int rcsDelete = 100;

    private int rcsImport = 20;

    private int messagesDB = 100;

    @SerializedName("playlistPageSize")
    private int playlistPageSize = 50;

    /**
     * Static, so Gson skips it by default and no setter touches it. It equals the media-list
     * initializers, but none of them refer to it, so changing it alters no field default.
     */
    public static final int DEFAULT_PAGE_SIZE = 50;

    public int getBrowseAllFiles() {
        return browseAllFiles;
    }

    public int getCallDelete() {
        return callDelete;
    }

    public int getCallImport() {
        return callImport;
    }

    public int getMessageList() {
        return messageList;
    }

    public int getMessagesDB() {
        return messagesDB;
    }

    public int getMmsDelete() {
        return mmsDelete;
    }

    public int getMmsImport() {
        return mmsImport;
    }

    public int getMyDocuments() {
        return myDocuments;
    }

    public int getMyMusic() {
        return myMusic;
    }

    public int getMyPictures() {
        return myPictures;
    }

    public int getMyVideos() {
        return myVideos;
    }

    public int getPlaylistPageSize() {
        return playlistPageSize;
    }

    public int getRcsDelete() {
        return rcsDelete;
    }

    public int getRcsImport() {
        return rcsImport;
    }

    public int getRecentlyUploaded() {
        return recentlyUploaded;
    }

    public int getSmsDelete() {
        return smsDelete;
    }

    public int getSmsImport() {
        return smsImport;
    }

    public void setBrowseAllFiles(int browseAllFiles) {
        this.browseAllFiles = browseAllFiles;
    }

    public void setCallDelete(int callDelete) {
        this.callDelete = callDelete;
    }

    public void setCallImport(int callImport) {
        this.callImport = callImport;
    }

    public void setMessageList(int messageList) {
        this.messageList = messageList;
    }

    public void setMmsDelete(int mmsDelete) {
        this.mmsDelete = mmsDelete;
    }

    public void setMmsImport(int mmsImport) {
        this.mmsImport = mmsImport;
    }

    public void setMyDocuments(int myDocuments) {
        this.myDocuments = myDocuments;
    }

    public void setMyMusic(int myMusic) {
        this.myMusic = myMusic;
    }

    public void setMyPictures(int myPictures) {
        this.myPictures = myPictures;
    }

    public void setMyVideos(int myVideos) {
        this.myVideos = myVideos;
    }

    public void setPlaylistPageSize(int playlistPageSize) {
        this.playlistPageSize = playlistPageSize;
    }

    public void setRecentlyUploaded(int recentlyUploaded) {
        this.recentlyUploaded = recentlyUploaded;
    }

    public void setSmsDelete(int smsDelete) {
        this.smsDelete = smsDelete;
    }

    public void setSmsImport(int smsImport) {
        this.smsImport = smsImport;
    }

    /**
     * Lists the sizes on one line for logging, including the static DEFAULT_PAGE_SIZE.
     */
    @Override
    public String toString() {
        return "PageSize [myPictures = " + myPictures + ", myVideos = " + myVideos
                + ", recentlyUploaded = " + recentlyUploaded + ", myDocuments = " + myDocuments
                + ", browseAllFiles = " + browseAllFiles + ", myMusic = " + myMusic
                + ", mmsImport = " + mmsImport + ", mmsDelete = " + mmsDelete
                + ", messageList = " + messageList + ", callDelete = " + callDelete
                + ", callImport = " + callImport + ", smsDelete = " + smsDelete
                + ", smsImport = " + smsImport + ", rcsDelete = " + rcsDelete
                + ", rcsImport = " + rcsImport + ", messagesDB = " + messagesDB
                + ", DEFAULT_PAGE_SIZE = " + DEFAULT_PAGE_SIZE + "]";
    }

    /**
     * Mutates this instance and returns it, so a call such as new PageSize().withSmsDelete(200)
     * changes the same object that every other holder of the reference sees; getSmsDelete then
     * returns 200.
     */
    public PageSize withSmsDelete(int smsDelete) {
        this.smsDelete = smsDelete;
        return this;
    }
}
