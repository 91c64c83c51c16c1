/*
 * Pushes the current user's plan, payment status, user type, feature code and device form to the
 * analytics tracker as numbered tracked values and user properties. tagUserAttributes reads the
 * stored sign-up object and derives those values, then calls updateAccountState and dismisses the
 * fragment host. updateAccountState saves the device MDN to shared preferences once phone
 * permissions are held and unregisters permissionListener. Otherwise it registers
 * permissionListener, which calls updateAccountState again. setAttribute forwards single
 * properties for SettingsTracker.
 */
package app.analytics4;

import android.content.Context;
import android.content.SharedPreferences;

import app.analytics.AnalyticsTracker;
import app.analytics.FragmentHost;
import app.config.PreferenceStore;
import app.config4.UserAgent;
import app.permission.PermissionManager;
import com.bridato.syncdrive.android.model.nab.model.SignUpObject;
import com.bridato.syncdrive.android.model.nab.model.UserInfo;
import com.bridato.syncdrive.android.model.nab.utils.JsonStore;
import com.bridato.syncdrive.android.model.nab.utils.NabUtil;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.UtilBase;
import com.bridato.syncdrive.android.model.util.UserType;
import com.minonia.android.util.FileSizeFormatter;
import com.minonia.android.util.Logger;
import feature.Feature2;
import javax.inject.Provider;

public class UserAnalyticsTracker {

    private final Logger logger;
    private final Provider<PermissionManager> permissionManagerProvider;
    private final SharedPreferences preferences;
    private final Context context;
    private final JsonStore jsonStore;
    private final NabUtil nabUtil;
    private final AnalyticsTracker analyticsTracker;
    private final UserInfo userInfo;
    private final FragmentHost fragmentHost;
    private final UtilBase utilBase;
    private final DateAndUrlConverter dateAndUrlConverter;
    private final PlanNameFormatter planNameFormatter;
    private PermissionManager.PermissionListener permissionListener;
    private final UserAgent userAgent;
    private final PreferenceStore preferenceStore;

    public UserAnalyticsTracker(Logger logger, SharedPreferences preferences, JsonStore jsonStore,
                                Provider<PermissionManager> permissionManagerProvider, NabUtil nabUtil,
                                Context context, AnalyticsTracker analyticsTracker, UserInfo userInfo,
                                FragmentHost fragmentHost, DateAndUrlConverter dateAndUrlConverter,
                                UtilBase utilBase, PlanNameFormatter planNameFormatter,
                                UserAgent userAgent, PreferenceStore preferenceStore) {
        this.logger = logger;
        this.preferences = preferences;
        // Only the application context of the passed context is kept, not the passed context
        // itself.
        this.context = context.getApplicationContext();
        this.jsonStore = jsonStore;
        this.permissionManagerProvider = permissionManagerProvider;
        this.nabUtil = nabUtil;
        this.analyticsTracker = analyticsTracker;
        this.userInfo = userInfo;
        this.fragmentHost = fragmentHost;
        this.utilBase = utilBase;
        this.dateAndUrlConverter = dateAndUrlConverter;
        this.planNameFormatter = planNameFormatter;
        // The listener is created once and reused, so the instance that was registered is the same
        // one later unregistered.
        this.permissionListener = () -> updateAccountState();
        this.userAgent = userAgent;
        this.preferenceStore = preferenceStore;
    }

    void updateAccountState() {
        // The provider is queried on every use rather than once, so each step asks it for the
        // permission manager afresh.
        if (permissionManagerProvider.get().hasPermissions(context, permissionManagerProvider.get().getPhonePermissions())) {
            // apply saves the MDN asynchronously without blocking the caller.
            preferences.edit().putString("MDN", nabUtil.getDeviceMdn()).apply();
            permissionManagerProvider.get().unregisterListener(permissionListener);
        } else {
            // Until permissions are granted, each call registers the same listener instance again.
            permissionManagerProvider.get().registerListener(permissionListener);
        }
    }

    /**
     * Setting user scoped attribute based on latest user information.
     */
    public void tagUserAttributes() {
        SignUpObject signUpObject = jsonStore.getObject("sign_up_object_13_5",
                SignUpObject.class);

        // This label stays when no sign-up object is stored. getLocalyticsValue below may return
        // null, in which case slot 2 is skipped.
        String userType = "Unknown (Not Logged In)";
        if (signUpObject != null) {
            Feature2 existingFeature2 = signUpObject.getExistingFeature();
            userType = UserType.getLocalyticsValue(signUpObject, nabUtil);

            if (existingFeature2 != null) {
                Boolean isPremium = existingFeature2.getPremium();
                Boolean isVDrive = existingFeature2.getActive();
                String totalQuotaSize;
                if (signUpObject.getExistingFeature() != null) {
                    FileSizeFormatter fileSizeFormatter
                            = dateAndUrlConverter.formatByteSize(Math.round(signUpObject.getExistingFeature().getQuota()  * 1024D * 1024D));
                    fileSizeFormatter.setRoundValue(true);
                    totalQuotaSize = String.valueOf(fileSizeFormatter);
                } else {
                    totalQuotaSize = "Unknown (Not Logged In)";
                }
                String planName = existingFeature2.getUiName();
                logger.debug("i", "tagAnalyticsTier: " +
                        "isPremium = %b, isVDrive = %b, localyticsValueForUserType = %s, totalQuotaSize = %s, " +
                        "planName = %s", isPremium, isVDrive, userType, totalQuotaSize, planName);

                String paidStatus = isPremium ? "Paid" : "Free";
                // An active feature passes the plan's UI name to the formatter, and any other
                // feature passes the formatted quota size. The same result fills slot 0 and the
                // Cloud Storage Tier property.
                String formattedQuota = planNameFormatter.formatPlanName(isVDrive,
                        isVDrive ? planName : totalQuotaSize);
                logger.debug("i", "formattedQuota = %s", formattedQuota);
                analyticsTracker.trackValue(0, formattedQuota);
                analyticsTracker.setUserProperty("Cloud Storage Tier", formattedQuota);
                analyticsTracker.trackValue(1, paidStatus);

                // Slot 2 is only written when a user type was resolved.
                if (null != userType) {
                    analyticsTracker.trackValue(2, userType);
                }
            }
            // The tracking id is set whenever a sign-up object exists, even when it has no
            // existing feature.
            analyticsTracker.setTrackingId(userInfo.getId());
        } else {
            // Without a sign-up object all three slots get the not-logged-in label and no tracking
            // id is set.
            analyticsTracker.trackValue(0, "Unknown (Not Logged In)");
            analyticsTracker.trackValue(1, "Unknown (Not Logged In)");
            analyticsTracker.trackValue(2, "Unknown (Not Logged In)");
        }
        // A missing service level reads as "", and then the Feature-Code property is left
        // untouched.
        String featureCode = preferenceStore.getStringOrDefault("dv_user_service_level", "");
        logger.debug("i", "setFeatureCodeAttribute "+featureCode);
        if (!featureCode.isEmpty()) // no point for blank values
            analyticsTracker.setUserProperty("Feature-Code", featureCode);
        logger.debug("i", "setDeviceTypeAttribute "+userAgent.getDeviceType());
        analyticsTracker.setUserProperty("Device Form", userAgent.getDeviceType());
        // Runs after every attribute has been sent, so each tagging pass ends with the MDN check,
        // a possible listener registration and then the fragment host dismissal.
        updateAccountState();
        fragmentHost.dismiss();
    }

    /**
     * Forwards one user property unchanged; SettingsTracker uses it for data-class flags.
     */
    public void setAttribute(String name, String value) {
        analyticsTracker.setUserProperty(name, value);
    }
}
