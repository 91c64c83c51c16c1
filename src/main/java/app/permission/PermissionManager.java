package app.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import app.account3.NotificationCenter;
import app.analytics.AnalyticsTracker;
import app.config4.FeatureManager;
import app.lazy.ModelHolder;
import app.lazy.StateHolder;
import app.sync4.SyncConfigurationPreferences;
import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.android.util.Logger;
import permissions.PermissionHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's runtime permissions: which sets each data class and screen needs, whether they are held,
 * asking for them (request codes: 1 mandatory, 2 contacts, 4 messages, 7 call logs, 8 all files access,
 * 12 camera, 13 phone call), and telling listeners when a request has been answered.
 */
public class PermissionManager {

    /** Told when a permission request has been answered. */
    public interface PermissionListener {
        void onPermissionsUpdated();
    }

    static final String TAG = "PermissionManager";
    static final int REQUEST_MANDATORY = 1;
    static final int REQUEST_ALL_FILES_ACCESS = 8;
    static final int REQUEST_CAMERA = 12;
    static final int REQUEST_CALL_PHONE = 13;
    static final int REQUEST_LOCATION = 14;
    /** The "permissions needed" notifications; they go once the mandatory permissions are held. */
    static final int[] PERMISSION_NOTIFICATIONS = {6554368, 6554624, 6567172};

    private final SyncConfigurationPreferences syncPreferences;
    private final PermissionRequests permissionRequests;
    private final PermissionHelper permissionHelper;
    private final Context context;
    private final Logger log;
    private final AppInfo appInfo;
    private final NotificationCenter notificationCenter;
    private final FeatureManager featureManager;
    private final List<PermissionListener> listeners = new CopyOnWriteArrayList<>();
    private final SparseArray<PermissionRequester> pendingRequests = new SparseArray<>();

    public PermissionManager(SyncConfigurationPreferences syncPreferences, PermissionRequests permissionRequests,
                             AnalyticsTracker analytics, PermissionHelper permissionHelper, StateHolder stateHolder,
                             Context context, ModelHolder modelHolder, Logger log, AppInfo appInfo,
                             NotificationCenter notificationCenter, FeatureManager featureManager) {
        this.syncPreferences = syncPreferences;
        this.permissionRequests = permissionRequests;
        this.permissionHelper = permissionHelper;
        this.context = context;
        this.log = log;
        this.appInfo = appInfo;
        this.notificationCenter = notificationCenter;
        this.featureManager = featureManager;
    }

    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every one of the permissions is held. */
    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /** True when at least one of the permissions is still to be granted. */
    public boolean needsPermissionRequest(Activity activity, String[] permissions) {
        return !hasPermissions(activity, permissions);
    }

    /** True when the request was answered and every permission in it granted. */
    public boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasTelephony() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /** The device id (IMEI) can be read with the phone-state permission only before Android 10. */
    public boolean isImeiPermissionRequired() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && hasTelephony();
    }

    private boolean isPhoneNumbersPermissionRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && featureManager.isFeatureEnabled("readPhoneNumbersPermissionRequired");
    }

    /** Phone state, and the phone numbers where the feature asks for them. */
    public String[] getPhonePermissions() {
        if (isPhoneNumbersPermissionRequired()) {
            return new String[]{android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_PHONE_NUMBERS};
        }
        return new String[]{android.Manifest.permission.READ_PHONE_STATE};
    }

    public boolean isPhoneNumbersPermissionGranted(Context context) {
        return !isPhoneNumbersPermissionRequired()
                || isPermissionGranted(context, android.Manifest.permission.READ_PHONE_NUMBERS);
    }

    /** Storage and phone permissions. */
    public String[] getFullPermissions() {
        return PermissionGroups.concat(PermissionGroups.storagePermissions, getPhonePermissions());
    }

    /** What the app cannot run without: the full set on a phone, storage alone without telephony. */
    public String[] getMandatoryPermissions() {
        return hasTelephony() ? getFullPermissions() : PermissionGroups.storagePermissions;
    }

    /** What a backup run needs before it starts. */
    public String[] getRequiredPermissions() {
        return getMandatoryPermissions();
    }

    public void requestMandatoryPermissions(Activity activity, int requestCode) {
        permissionHelper.requestPermissions(activity, getMandatoryPermissions(), requestCode);
    }

    public void requestPermissions(Activity activity, PermissionItem request) {
        log.d(TAG, "requestPermissions: code %d", request.getRequestCode());
        permissionHelper.requestPermissions(activity, request.getPermissions(), request.getRequestCode());
    }

    /**
     * Requests the item the requester makes for the tag; the requester hears the grant results when
     * onRequestPermissionsResult gets the item's request code.
     */
    public void requestWithCallback(Activity activity, PermissionRequester requester, String tag) {
        PermissionItem request = requester.createRequest(tag);
        synchronized (pendingRequests) {
            pendingRequests.put(request.getRequestCode(), requester);
        }
        requestPermissions(activity, request);
    }

    /**
     * Requests the permissions of a permission screen's request code (see the class comment); false
     * when they are all held already, so nothing is asked.
     */
    public boolean requestPermissionsForType(Activity activity, int requestCode) {
        String[] permissions;
        switch (requestCode) {
            case 2:
                permissions = PermissionGroups.contactsAccountsPermissions;
                break;
            case 4:
                permissions = PermissionGroups.smsPermissions;
                break;
            case 7:
                permissions = PermissionGroups.callLogPermissions;
                break;
            case REQUEST_LOCATION:
                permissions = PermissionGroups.locationPermissions;
                break;
            case REQUEST_CAMERA:
                permissions = PermissionGroups.cameraPermissions;
                break;
            case REQUEST_CALL_PHONE:
                permissions = PermissionGroups.callPhonePermissions;
                break;
            default:
                permissions = getMandatoryPermissions();
                break;
        }
        if (hasPermissions(activity, permissions)) {
            return false;
        }
        permissionHelper.requestPermissions(activity, permissions, requestCode);
        return true;
    }

    /**
     * Hands the results to a requester waiting for this code, removes the "permissions needed"
     * notifications once the mandatory permissions are held and, when asked, tells the listeners.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults, boolean notifyListeners) {
        log.d(TAG, "onRequestPermissionsResult: code %d, granted %b", requestCode, allGranted(grantResults));
        PermissionRequester requester;
        synchronized (pendingRequests) {
            requester = pendingRequests.get(requestCode);
            pendingRequests.remove(requestCode);
        }
        if (requester != null) {
            requester.onResult(requestCode, grantResults);
        }
        if (hasPermissions(context, getMandatoryPermissions())) {
            for (int id : PERMISSION_NOTIFICATIONS) {
                notificationCenter.cancelNotification(id);
            }
        }
        if (notifyListeners) {
            for (PermissionListener listener : listeners) {
                listener.onPermissionsUpdated();
            }
        }
    }

    public void registerListener(PermissionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(PermissionListener listener) {
        listeners.remove(listener);
    }

    /** True when held; otherwise asks for the item's permissions and returns false. */
    private boolean checkOrRequest(Activity activity, PermissionItem request) {
        if (hasPermissions(activity, request.getPermissions())) {
            return true;
        }
        requestPermissions(activity, request);
        return false;
    }

    public boolean checkContactsPermission(Activity activity) {
        return checkOrRequest(activity, permissionRequests.contactPermissionRequest());
    }

    public boolean checkMessagesPermission(Activity activity) {
        return checkOrRequest(activity, permissionRequests.messagePermissionRequest());
    }

    public boolean checkCallLogsPermission(Activity activity) {
        return checkOrRequest(activity, permissionRequests.callLogPermissionRequest());
    }

    public boolean requestContactsPermission(Activity activity) {
        return checkContactsPermission(activity);
    }

    public boolean requestMessagesPermission(Activity activity) {
        return checkMessagesPermission(activity);
    }

    public boolean requestCallLogsPermission(Activity activity) {
        return checkCallLogsPermission(activity);
    }

    public boolean checkCameraPermission(Activity activity) {
        return checkOrRequest(activity, new PermissionItem(REQUEST_CAMERA, null, null, PermissionGroups.cameraPermissions));
    }

    /** Placing a call from a message: true when the call permission is held, else it is asked for. */
    public boolean checkCombinedPermissions(Activity activity) {
        return checkOrRequest(activity,
                new PermissionItem(REQUEST_CALL_PHONE, null, null, PermissionGroups.callPhonePermissions));
    }

    /** True while the system would still explain the call permission, i.e. it was refused but not for good. */
    public boolean shouldShowRationale(Activity activity) {
        return permissionHelper.shouldShowRationale(activity, android.Manifest.permission.CALL_PHONE);
    }

    /**
     * The permissions of the chosen data classes that are not held yet, as one request (the first
     * class's code, title and message); null when nothing is missing.
     */
    public PermissionItem buildPermissionRequest(Context context, boolean contacts, boolean messages, boolean callLogs) {
        PermissionItem.PermissionRequestBuilder builder = null;
        PermissionItem[] requests = {
                contacts ? permissionRequests.contactPermissionRequest() : null,
                messages ? permissionRequests.messagePermissionRequest() : null,
                callLogs ? permissionRequests.callLogPermissionRequest() : null};
        for (PermissionItem request : requests) {
            if (request == null || hasPermissions(context, request.getPermissions())) {
                continue;
            }
            if (builder == null) {
                builder = request.toBuilder();
            } else {
                builder.addPermissions(request.getPermissions());
            }
        }
        return builder == null ? null : builder.build();
    }

    /** buildPermissionRequest for the data classes whose backup is switched on. */
    public PermissionItem buildSyncPermissionRequest(Context context) {
        return buildPermissionRequest(context, syncPreferences.getSettingAsBoolean("contacts.sync"),
                syncPreferences.getSettingAsBoolean("messages.sync"),
                syncPreferences.getSettingAsBoolean("calllogs.sync"));
    }

    /** Switches off the backup of each data class whose permission has been taken away. */
    public void syncPermissionSettings() {
        String[] keys = {"contacts.sync", "messages.sync", "calllogs.sync"};
        String[][] groups = {PermissionGroups.contactsAccountsPermissions, PermissionGroups.smsPermissions,
                PermissionGroups.callLogPermissions};
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (syncPreferences.getSettingAsBoolean(key) && !hasPermissions(context, groups[i])) {
                log.d(TAG, "syncPermissionSettings: %s off, permission missing", key);
                syncPreferences.saveSetting(key, "0");
            }
        }
    }

    /** Access to all files (Android 11 on); before, the storage permissions. */
    public boolean hasAllFilesAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return hasPermissions(context, PermissionGroups.storagePermissions);
    }

    /** True when held; otherwise opens the system's all-files-access screen for request code 8. */
    public boolean checkAllFilesAccess(Activity activity) {
        if (hasAllFilesAccess()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.startActivityForResult(createAllFilesAccessIntent(), REQUEST_ALL_FILES_ACCESS);
        } else {
            permissionHelper.requestPermissions(activity, PermissionGroups.storagePermissions, REQUEST_ALL_FILES_ACCESS);
        }
        return false;
    }

    /** Opens the system's all-files-access screen from outside any screen (a failed download). */
    public void launchPermissionDialog() {
        Intent intent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? createAllFilesAccessIntent()
                : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + appInfo.getPackageName()));
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the system's Wi-Fi settings (the "Wi-Fi settings" button of the cast screen's Wi-Fi dialog). */
    public void navigate(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    private Intent createAllFilesAccessIntent() {
        return new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + appInfo.getPackageName()));
    }
}
