package platform;

import android.content.Context;
import android.os.Build;

import com.minonia.android.util.Logger;

import device.DeviceDetails;

/**
 * What the contact sync asks the platform about this handset: its id, model and device name. The
 * sync client creates the one instance with its logger (init) before the sync infos read it.
 */
public class PlatformHelper {

    private static PlatformHelper instance;

    private final Logger logger;

    private PlatformHelper(Logger logger) {
        this.logger = logger;
    }

    public static synchronized void init(Logger logger) {
        if (instance == null) {
            instance = new PlatformHelper(logger);
        }
    }

    /** The instance made by init, or null before it. */
    public static synchronized PlatformHelper getInstance(Logger logger) {
        return instance;
    }

    /** The platform's name for the device (Build.DEVICE). */
    public static String getDevice(Logger logger) {
        return Build.DEVICE;
    }

    public String getDeviceId(Context context) {
        String id = new DeviceDetails(context).getDeviceId();
        logger.d("PlatformHelper", "getDeviceId");
        return id;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }
}
