package com.minonia.nab.vox.sync.engine.engineclient;

/**
 * Class which represents exception thrown during sync engine's execution.
 */
public class SyncException extends BCoreException {
    private static final long serialVersionUID = 1L;

    /**
     * These constants used to describe the different type of exceptions.
     */
    public static final int SECURITY_ERROR = 1;

    public static final int LOGIN_MISSING = 2;

    public static final int PWD_MISSING = 3;

    public static final int URL_MISSING = 4;

    public static final int DATABASE_OPEN_ERROR = 5;

    public static final int LIST_IDS_ERROR = 6;

    public static final int DATABASE_NOT_FOUND = 7;

    public static final int DATABASE_CLOSE_ERROR = 8;

    public static final int ITEM_INVALID = 9;

    public static final int ITEM_PARSING_ERROR = 10;

    public static final int ITEM_NOT_FOUND = 11;

    public static final int ITEM_ACCESS_ERROR = 12;

    public static final int ITEM_ALREADY_EXISTS = 13;

    public static final int ITEM_CREATION_ERROR = 14;

    public static final int SYNC_RESULTS_ERROR = 15;

    // no response received from server
    public static final int NO_RESPONSE = 17;

    // database full error
    public static final int DATABASE_FULL_ERROR = 18;

    // bad format error
    public static final int BAD_FORMAT = 20;

    /** The item doesn't belongs anymore to the filter and must be removed from device. */
    public static final int ITEM_LEAVE_FILTER = 21;

    public static final int CONNECTOR_NOT_FOUND = 22;

    /** No calendar selected for sync. */
    public static final int CALENDAR_NOT_SELECTED = 23;

    /** Selected calendar doesn't exist on device. */
    public static final int CALENDAR_NOT_AVAILABLE = 24;

    /** The item size is invalid. */
    public static final int ITEM_INVALID_SIZE = 19;

    /** Media storage access error.*/
    public static final int MEDIA_STORAGE_ACCESS_ERROR = 25;

    /** Local storage of resume data is corrupted.*/
    public static final int RESUME_DATA_CORRUPTED = 26;

    /**
     * Item id.
     */
    private String _id;

    public SyncException(int errorNumber, String errorMessage) {
        super( errorNumber, errorMessage);
    }

    public SyncException(int errorNumber) {
        super(errorNumber);
    }

    /**
     * Use this constructor when the error is about a particular item; getId() returns null for the
     * other two constructors.
     */
    public SyncException(int errorNumber, String errorMessage, String id) {
        super(errorNumber, errorMessage);
        _id = id;
    }

    public String getId() {
        return _id;
    }
}
