/*
 * Declares the RCS messages table's columns as RcsAttributeDescription constants, each built from
 * a column name, a DBType, the value 8 and a key string that differs per column. Some names come
 * from the Android Telephony Sms and Mms columns and the rest are plain strings. ALL_COLUMNS
 * gathers every constant into one array. A static block then files those whose getIndexed() is
 * true into INDEXED_COLUMNS by column name. DUPLICATE_SELECTION is a WHERE clause for finding a
 * stored message that matches an incoming one.
 */
package app.rcs;

import android.provider.Telephony.Mms;
import android.provider.Telephony.Sms;

import com.minonia.mobilecomponents.android.messageminder.AttributeDescription;
import com.minonia.mobilecomponents.android.messageminder.AttributeDescription.DBType;

import java.util.HashMap;

/**
 * This is an RCS specific columns definition for the messages table.
 */
public class MessageColumns {

    /**
     * Every constant follows the same argument pattern of name, storage type, 8 and key, and some
     * add a trailing true. A new column must also be listed in ALL_COLUMNS, or the static block
     * never sees it.
     */
    public static final RcsAttributeDescription THREAD_ID =
        new RcsAttributeDescription(Mms.THREAD_ID, DBType.LONG, 8, "a");
    public static final RcsAttributeDescription TRANSACTION_ID =
        new RcsAttributeDescription("transaction_id", DBType.LONG, 8, "b");
    public static final RcsAttributeDescription ADDRESS =
        new RcsAttributeDescription(Sms.ADDRESS, DBType.STRING, 8, "c", true);
    public static final RcsAttributeDescription DATE_SENT =
        new RcsAttributeDescription(Sms.DATE_SENT, DBType.LONG, 8, "d");
    public static final RcsAttributeDescription DATE =
        new RcsAttributeDescription(Sms.DATE, DBType.LONG, 8, "e", true);
    public static final RcsAttributeDescription READ =
        new RcsAttributeDescription(Sms.READ, DBType.INT, 8, "f", true);
    public static final RcsAttributeDescription STATUS =
        new RcsAttributeDescription(Sms.STATUS, DBType.INT, 8, "g", true);
    public static final RcsAttributeDescription TYPE =
        new RcsAttributeDescription(Sms.TYPE, DBType.INT, 8, "h", true);

    public static final RcsAttributeDescription DISPLAY_NOTIFICATION_STATUS =
        new RcsAttributeDescription("display_notification_status", DBType.INT, 8, "i", true);
    public static final RcsAttributeDescription SEEN =
        new RcsAttributeDescription("seen", DBType.INT, 8, "j", true);
    public static final RcsAttributeDescription MESSAGE_TYPE =
        new RcsAttributeDescription("message_type", DBType.INT, 8, "k", true);
    public static final RcsAttributeDescription SESSION_ID =
        new RcsAttributeDescription("session_id", DBType.STRING, 8, "l", true);
    public static final RcsAttributeDescription CONTENT_TYPE =
        new RcsAttributeDescription("content_type", DBType.STRING, 8, "m", true);
    public static final RcsAttributeDescription HIDDEN =
        new RcsAttributeDescription("hidden", DBType.INT, 8, "n", true);
    public static final RcsAttributeDescription LOCKED =
        new RcsAttributeDescription("locked", DBType.INT, 8, "o", true);
    public static final RcsAttributeDescription DISPLAYED_COUNTER =
        new RcsAttributeDescription("displayed_counter", DBType.INT, 8, "p", true);
    public static final RcsAttributeDescription RESERVED =
        new RcsAttributeDescription("reserved", DBType.INT, 8, "q", true);
    public static final RcsAttributeDescription IMDN_MESSAGE_ID =
        new RcsAttributeDescription("imdn_message_id", DBType.STRING, 8, "r", true);
    public static final RcsAttributeDescription RCSDB_ID =
        new RcsAttributeDescription("rcsdb_id", DBType.STRING, 8, "s");
    public static final RcsAttributeDescription USER_ALIAS =
        new RcsAttributeDescription("user_alias", DBType.STRING, 8, "t", true);
    public static final RcsAttributeDescription DELIVERED_TIMESTAP =
        new RcsAttributeDescription("delivered_timestamp", DBType.LONG, 8, "u", true);
    public static final RcsAttributeDescription REMOTE_URI =
        new RcsAttributeDescription("remote_uri", DBType.STRING, 8, "v", true);
    public static final RcsAttributeDescription SERVICE_TYPE =
        new RcsAttributeDescription("service_type", DBType.INT, 8, "w", true);

    public static final RcsAttributeDescription SIM_SLOT =
        new RcsAttributeDescription("sim_slot", DBType.INT, 8, "x");
    public static final RcsAttributeDescription SIM_IMSI =
        new RcsAttributeDescription("sim_imsi", DBType.STRING, 8, "y");
    public static final RcsAttributeDescription RECIPIENTS =
        new RcsAttributeDescription("recipients", DBType.STRING, 8, "z",true);
    public static final RcsAttributeDescription STICKER_ID =
            new RcsAttributeDescription("sticker_id", DBType.STRING, 8, "0");

    public static final RcsAttributeDescription DELIVERED_COUNT =
        new RcsAttributeDescription("delivered_count", DBType.INT, 8, "1");
    public static final RcsAttributeDescription TIMEDMSG_EXPIRY =
        new RcsAttributeDescription("timedmsg_expiry", DBType.INT, 8, "2");
    // secret message mode.
    public static final RcsAttributeDescription SECRET_MODE =
        new RcsAttributeDescription("secret_mode", DBType.INT, 8, "3");
    // ext info
    public static final RcsAttributeDescription EXT_INFO =
        new RcsAttributeDescription("ext_info", DBType.STRING, 8, "4",true);
    public static final RcsAttributeDescription APP_ID =
        new RcsAttributeDescription("app_id", DBType.INT, 8, "5");
    public static final RcsAttributeDescription MSG_ID =
        new RcsAttributeDescription("msg_id", DBType.INT, 8, "6");
    public static final RcsAttributeDescription SECRET_MESSAGE =
        new RcsAttributeDescription("secret_message", DBType.INT, 8, "7");
    public static final RcsAttributeDescription MCLOUD_FILENAME =
        new RcsAttributeDescription("mcloud_filename", DBType.STRING, 8, "8");

    public static final RcsAttributeDescription FAVORITE =
        new RcsAttributeDescription("favorite", DBType.INT, 8, "9");
    public static final RcsAttributeDescription USING_MODE =
        new RcsAttributeDescription("using_mode", DBType.INT, 8, "10");
    public static final RcsAttributeDescription UPDATED_TIMESTAMP =
        new RcsAttributeDescription("updated_timestamp", DBType.INT, 8, "11");
    public static final RcsAttributeDescription FROM_ADDRESS =
        new RcsAttributeDescription("from_address", DBType.STRING, 8, "12");
    public static final RcsAttributeDescription DEVICE_NAME =
        new RcsAttributeDescription("device_name", DBType.STRING, 8,"13");

    public static final RcsAttributeDescription SAFE_MESSAGE =
        new RcsAttributeDescription("safe_message", DBType.INT, 8, "14");
    public static final RcsAttributeDescription SAFE_IMAGE_PATH =
        new RcsAttributeDescription("safe_image_path", DBType.STRING, 8, "15");
    public static final RcsAttributeDescription SPAM_REPORT =
        new RcsAttributeDescription("spam_report", DBType.INT, 8, "16");


    public static final RcsAttributeDescription CREATOR =
        new RcsAttributeDescription("creator", DBType.STRING, 8, "17");


    /**
     * Binds six ? placeholders in order: address, type, body, IMDN message id, then the lowest and
     * highest sent date. Both date bounds are inclusive, so binding 1000 and 2000 matches sent
     * dates 1000 through 2000. The body has no constant in this class, so Sms.BODY is used
     * directly.
     */
    public static final String DUPLICATE_SELECTION =
        ADDRESS.columnName + "=? and " +
        TYPE.columnName + "=? and " +
        Sms.BODY + "=? and "+
        IMDN_MESSAGE_ID.columnName + "=? and " +
        Sms.DATE_SENT + ">=? and " +
        Sms.DATE_SENT + "<=?";

    /**
     * The static block reads this array, and Java runs static initializers in source order. So
     * this declaration and INDEXED_COLUMNS must stay above that block, or the loop would meet null
     * fields.
     */
    public static final RcsAttributeDescription[] ALL_COLUMNS = {
        THREAD_ID, TRANSACTION_ID, ADDRESS, DATE_SENT, DATE, READ, STATUS, TYPE, DISPLAY_NOTIFICATION_STATUS, SEEN,
        MESSAGE_TYPE, SESSION_ID, CONTENT_TYPE, HIDDEN, LOCKED, DISPLAYED_COUNTER, RESERVED, IMDN_MESSAGE_ID,
        RCSDB_ID, USER_ALIAS, DELIVERED_TIMESTAP, REMOTE_URI, SERVICE_TYPE, SIM_SLOT, SIM_IMSI, RECIPIENTS,
            STICKER_ID,
            DELIVERED_COUNT,TIMEDMSG_EXPIRY,SECRET_MODE,EXT_INFO,APP_ID,MSG_ID,SECRET_MESSAGE,MCLOUD_FILENAME,
        FAVORITE, USING_MODE, UPDATED_TIMESTAMP, FROM_ADDRESS,DEVICE_NAME,
        SAFE_MESSAGE,SAFE_IMAGE_PATH,SPAM_REPORT,CREATOR
    };

    /**
     * Sized to the full column count, which is never less than the number of indexed entries. The
     * values are the same constant objects held in ALL_COLUMNS, stored as their
     * AttributeDescription supertype.
     */
    public static final HashMap<String, AttributeDescription> INDEXED_COLUMNS =
            new HashMap<String, AttributeDescription>(ALL_COLUMNS.length);

    // Collects the indexed columns by their name.
    static {
        // Walks the array in declaration order. If two entries ever shared a column name, the
        // later one would replace the earlier one in the map.
        for (int i=0; i<ALL_COLUMNS.length; i++) {
            RcsAttributeDescription attr = ALL_COLUMNS[i];
            // Only entries that report themselves as indexed are stored, so looking up any other
            // column name in the map returns null.
            if (attr.getIndexed()) {
                INDEXED_COLUMNS.put(attr.columnName, attr);
            }
        }
    }
}
