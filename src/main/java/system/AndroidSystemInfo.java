package system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device facts looked up by key: "device_id" (the Android id) and "device_mdn" (the line's phone
 * number, null on devices without a line or without the permission to read it). Other keys are
 * read from the system properties.
 */
public class AndroidSystemInfo {

    public static final String DEVICE_ID = "device_id";
    public static final String DEVICE_MDN = "device_mdn";

    private final Context context;

    public AndroidSystemInfo(final Context context) {
        this.context = context;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public String getProperty(final String key) {
        if (DEVICE_ID.equals(key)) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (DEVICE_MDN.equals(key)) {
            final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony == null) {
                return null;
            }
            try {
                return telephony.getLine1Number();
            } catch (final SecurityException e) {
                return null;
            }
        }
        return System.getProperty(key);
    }

    public String getInfo(final String key) {
        return getProperty(key);
    }
}
