package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about this handset and install that requests and folder names carry: the app version, the
 * device model and the device id. They are read once, on the first init.
 */
public class DeviceDetails {

    private final Context context;

    private String appVersion;

    private String deviceModel;

    private String deviceId;

    public DeviceDetails(Context context) {
        this.context = context;
    }

    public synchronized void init() {
        if (deviceModel != null) {
            return;
        }
        deviceModel = Build.MODEL;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        if (appVersion == null) {
            appVersion = "";
        }
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
    }

    public void initialize() {
        init();
    }

    public String getAppVersion() {
        init();
        return appVersion;
    }

    public String getDeviceModel() {
        init();
        return deviceModel;
    }

    public String getDeviceId() {
        init();
        return deviceId;
    }
}
