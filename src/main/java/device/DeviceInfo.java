package device;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.minonia.android.util.Logger;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The device as the NAB services see it: manufacturer and model in the lower-case form the account
 * presets compare with, and the vox key (the "x-vox-key" of sync requests and of the device key
 * request) that identifies this install.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String getManufacturer() {
        return normalize(Build.MANUFACTURER);
    }

    public static String getModel() {
        return normalize(Build.MODEL);
    }

    /**
     * Trimmed and lower-case, with runs of white space as one space, so that names from the
     * platform and from the presets compare.
     */
    public static String normalize(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replaceAll("\\s+", " ").toLowerCase(Locale.US);
    }

    /**
     * Version 2 of the key: device id, manufacturer, model, OS release and app version as
     * "name=value" pairs, Base64 (URL-safe, unwrapped) encoded.
     */
    public static String getVoxKey(Context context, Logger log) {
        DeviceDetails details = new DeviceDetails(context);
        String data = "v=2;id=" + details.getDeviceId() + ";man=" + getManufacturer() + ";mod=" + getModel()
                + ";os=" + Build.VERSION.RELEASE + ";app=" + details.getAppVersion();
        log.d("DeviceInfo", "getVoxKey - device %s %s", getManufacturer(), getModel());
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
