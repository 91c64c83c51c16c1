/*
 * Describes a cast session failure as a numeric code plus a message. Gson fills it from the "code"
 * and "message" fields of a receiver message, Parcels carry it, and two errors compare by code
 * alone. The constants give the fixed codes 1 to 12 that the controllers report, and DEFAULT_ERROR
 * is the same instance as GENERIC. Because equals and hashCode use only the code, an error parsed
 * from the TV with code 3 equals NOT_CONNECTED whatever its message says.
 */
package castsdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

/**
 * An error of a cast session: a code and a message. The receiver app sends it as the "error" of a
 * message; the controllers report the fixed errors below. Two errors are equal when their codes are.
 */
public class CastError implements Parcelable {

    public static final CastError GENERIC = new CastError(1, "Something went wrong while casting.");
    /** The error the presenter shows with its own localised text. */
    public static final CastError DEFAULT_ERROR = GENERIC;
    public static final CastError ALREADY_CONNECTED = new CastError(2, "Already connected to this TV.");
    public static final CastError NOT_CONNECTED = new CastError(3, "Not connected to a TV.");
    public static final CastError SERVICE_UNAVAILABLE = new CastError(4, "The cast service is not available.");
    public static final CastError CHANNEL_ERROR = new CastError(5, "The connection to the TV failed.");
    public static final CastError INVALID_URL = new CastError(6, "The media address is not valid.");
    public static final CastError MISSING_URL = new CastError(7, "No media address was given.");
    public static final CastError SLIDESHOW_NOT_RUNNING = new CastError(8, "No slideshow is running on the TV.");
    public static final CastError LAUNCH_FAILED = new CastError(9, "The TV app could not be started.");
    public static final CastError VOLUME_FAILED = new CastError(10, "The TV volume could not be changed.");
    public static final CastError NOT_READY = new CastError(11, "The TV is not ready yet.");
    public static final CastError SESSION_ERROR = new CastError(12, "The cast session ended unexpectedly.");

    public static final Creator<CastError> CREATOR = new Creator<CastError>() {
        @Override
        public CastError createFromParcel(Parcel in) {
            // Reads the long code and then the message, the same order writeToParcel writes them;
            // changing one order without the other would mix up the fields.
            return new CastError(in.readLong(), in.readString());
        }

        @Override
        public CastError[] newArray(int size) {
            return new CastError[size];
        }
    };

    @SerializedName("code")
    private long code;

    @SerializedName("message")
    private String message;

    /**
     * An error built with this constructor has code 0 and a null message until the setters or Gson
     * fill it.
     */
    public CastError() {
    }

    public CastError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * For example NOT_CONNECTED gives "3: Not connected to a TV."; a null message shows as "null".
     */
    public String getDescription() {
        return code + ": " + message;
    }

    /**
     * Writes the error to the log.
     */
    public void report() {
        Log.w("CastError", getDescription());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CastError && ((CastError) other).code == code;
    }

    @Override
    public int hashCode() {
        // Matches equals, so equal codes give equal hashes and errors can key maps and sets by
        // their code.
        return Long.hashCode(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(code);
        dest.writeString(message);
    }
}
