package app.permission;

import android.Manifest;
import android.os.Build;

/**
 * The permission sets the app asks for, one per data class or feature. The upper-case names are the
 * same arrays under the names some callers use.
 */
public final class PermissionGroups {

    public static final String[] contactsPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    /** Contacts sync also needs the accounts the contacts belong to. */
    public static final String[] contactsAccountsPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
    };

    public static final String[] smsPermissions = {
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS
    };

    public static final String[] callLogPermissions = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    };

    public static final String[] callPhonePermissions = {
            Manifest.permission.CALL_PHONE
    };

    public static final String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static final String[] cameraPermissions = {
            Manifest.permission.CAMERA
    };

    /** Reading the device's media: the media permissions from Android 13, the storage read before. */
    public static final String[] storageMediaPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};

    /** The media permissions, with the storage write where the system still grants it (before Android 10). */
    public static final String[] storagePermissions = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
            ? new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
            : storageMediaPermissions;

    public static final String[] contactsSmsCallLogPermissions = concat(contactsAccountsPermissions, smsPermissions,
            callLogPermissions);

    public static final String[] CONTACTS_PERMISSIONS = contactsPermissions;
    public static final String[] CONTACTS_ACCOUNTS = contactsAccountsPermissions;
    public static final String[] CONTACTS_ACCOUNTS_PERMISSIONS = contactsAccountsPermissions;
    public static final String[] SMS_PERMISSIONS = smsPermissions;
    public static final String[] CALL_LOG_PERMISSIONS = callLogPermissions;
    public static final String[] LOCATION_PERMISSIONS = locationPermissions;
    public static final String[] STORAGE_MEDIA_PERMISSIONS = storageMediaPermissions;
    public static final String[] STORAGE = storageMediaPermissions;

    private PermissionGroups() {
    }

    static String[] concat(String[]... groups) {
        int length = 0;
        for (String[] group : groups) {
            length += group.length;
        }
        String[] all = new String[length];
        int position = 0;
        for (String[] group : groups) {
            System.arraycopy(group, 0, all, position, group.length);
            position += group.length;
        }
        return all;
    }
}
