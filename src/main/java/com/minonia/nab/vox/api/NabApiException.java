/*
 * Checked exception that carries a numeric error type for the API calls in this package, with
 * getMessage falling back to a fixed text per type. Every constructor funnels into the
 * four-argument one. The URL and device-agent managers branch on getErrorType.
 */
package com.minonia.nab.vox.api;

import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.config.CoreConfig;

import java.util.Locale;

public class NabApiException extends Exception {
    /**
     * Codes run from 1 to 10. Code 0, set by the cause-only constructor, has no constant and reads
     * as unknown in getMessage.
     */
    public static final int ALREADY_EXIST = 4;
    public static final int AUTHENTICATION_ERROR = 2;
    public static final int BAD_ENCODING_ISSUE = 6;
    public static final int BAD_VALUE_RETURN = 5;
    public static final int CONNECTION_OR_SERVER_ERROR = 1;
    public static final int INVALID_RESPONSE = 9;
    public static final int MISSING_PERMISSION = 3;
    public static final int NOT_FOUND = 10;
    public static final int NOT_INITILIAZED = 7;
    public static final int SERVER_ERROR = 8;
    private static final long serialVersionUID = 8718971529133505489L;
    /**
     * Must be non-null, since getMessage logs through it on every call.
     */
    protected Logger log;
    protected int id;
    /**
     * Starts equal to the superclass message. The first time both are empty, getMessage stores the
     * generated text here, and later calls return it.
     */
    protected String message;

    public NabApiException(final Logger log, final String message, final int id, final Throwable cause) {
        super(message, cause);
        this.log = log;
        this.id = id;
        this.message = message;
    }

    public NabApiException(final Logger log, final int id) {
        this(log, null, id, null);
    }

    public NabApiException(final Logger log, final int id, final String message) {
        this(log, message, id, null);
    }

    public NabApiException(final Logger log, final int id, final Throwable cause) {
        this(log, null, id, cause);
    }

    public NabApiException(final Logger log, final Throwable cause) {
        this(log, null, 0, cause);
    }

    public int getErrorType() {
        return this.id;
    }

    @Override
    public String getMessage() {
        CoreConfig.SyncProductName syncProductName = CoreConfig.product;
        this.log.d("NabCoreServices", "NabApiExceptiongetMessage", new Object[0]);
        // The superclass message is the string given to the constructor, so this branch and the
        // next differ only after a generated text is stored.
        if (super.getMessage() != null && super.getMessage().length() != 0) {
            return super.getMessage();
        }
        if (this.message != null && this.message.length() != 0) {
            return this.message;
        }
        switch (this.id) {
            case CONNECTION_OR_SERVER_ERROR:
                this.message = "Connection issue";
                break;
            case AUTHENTICATION_ERROR:
                this.message = "Authentication issue";
                break;
            case MISSING_PERMISSION:
                this.message = "Missing permission";
                break;
            case ALREADY_EXIST:
                this.message = "Device agent already exist";
                break;
            case BAD_VALUE_RETURN:
                this.message = "Bad value return";
                break;
            case BAD_ENCODING_ISSUE:
                this.message = "Bad encoding";
                break;
            case NOT_INITILIAZED:
                this.message = "Not initialized";
                break;
            default:
                // Types 0, 8, 9 and 10 land here; e.g. id 9 yields text ending in "errorType = 9".
                // Locale.ROOT keeps the number in ASCII digits.
                this.message = String.format(Locale.ROOT, "An unknown error occured! Please check error logs for more information - errorType = %d", Integer.valueOf(this.id));
                break;
        }
        return this.message;
    }
}
