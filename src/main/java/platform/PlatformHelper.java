package platform;

import android.content.Context;
import android.os.Build;

import app.contacts.ContactSource;
import com.minonia.android.util.Logger;
import com.minonia.nab.vox.sync.pim.BFields;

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

    /**
     * Registers the vCard properties of the contact fields whose meaning the tree settles (address 100, e-mail 103,
     * formatted name 105, name 106, photo 110, telephone 114) with their home/work types; the server's capabilities
     * then mark which are supported. The other field ids get no name (nothing in the tree gives one).
     */
    public void configureFields(ContactSource contactSource, BFields fields, int version) {
        logger.d("PlatformHelper", "configureFields version " + version);
        fields.addField(100, "ADR");
        fields.addField(103, "EMAIL");
        fields.addField(105, "FN");
        fields.addField(106, "N");
        fields.addField(110, "PHOTO");
        fields.addField(114, "TEL");
        for (int field : new int[] {100, 103}) {
            fields.addAttributes(field, 8, "HOME");
            fields.addAttributes(field, 512, "WORK");
        }
        fields.addAttributes(114, 8, "HOME,VOICE");
        fields.addAttributes(114, 512, "WORK,VOICE");
        fields.addAttributes(114, 16, "X-UNTYPED,CELL");
    }
}
