/*
 * Forwards the app's analytics calls to the Localytics SDK and logs each one. Both events and
 * screens go through tagEventWithDebugPrefix, which skips empty names and may add a debug prefix.
 * trackEvent first drops names found in the blocked list. trackAction and setUserProperty keep the
 * last value sent in the shared SharedPreferences, under the same key, and call the SDK only when
 * the value changes. initialize must be given the Application to hook the SDK into the app and
 * register the messaging callback.
 */
package app.analytics2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;

import app.analytics.AnalyticsTracker;
import app.analytics.AppInfo;
import app.analytics.ErrorReportBuilder;
import javax.inject.Provider;
import app.messaging.FirebaseMessagingCallback;
import app.messaging.MessagingCallbackDispatcher;
import text.TextUtils2;
import com.localytics.androidx.Localytics;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalyticsService implements AnalyticsTracker {

    private static final String TAG = "LocalyticsService";

    /**
     * Event names that trackEvent drops. The list starts empty, so nothing is blocked until
     * setCustomDimensions assigns the caller's list itself, and later edits to that list take
     * effect here.
     */
    private List<String> blockedEvents = new ArrayList<>();

    private final AppInfo analyticsConfig;

    private final Context context;

    private final Logger logger;

    private final ErrorReportBuilder errorDialogBuilder;

    private final TextUtils2 debugSettings;

    private final SharedPreferences preferences;

    private final MessagingCallbackDispatcher appInitializer;

    private final Provider<FirebaseMessagingCallback> analyticsListenerProvider;

    @Override
    public String getAppId() {
        return Localytics.getAppKey();
    }

    public LocalyticsService(Context context,
            Logger log, ErrorReportBuilder errorDialogBuilder, AppInfo analyticsConfig,
            SharedPreferences preferences, TextUtils2 debugSettings,
            MessagingCallbackDispatcher appInitializer,
            Provider<FirebaseMessagingCallback> analyticsListenerProvider) {
        this.preferences = preferences;
        this.context = context;
        this.logger = log;
        this.errorDialogBuilder = errorDialogBuilder;
        this.analyticsConfig = analyticsConfig;
        this.debugSettings = debugSettings;
        this.appInitializer = appInitializer;
        this.analyticsListenerProvider = analyticsListenerProvider;

        // Sets the SDK's ll_app_key option from analyticsConfig.getSessionId() as soon as the
        // service is built, so it is in place before initialize calls autoIntegrate.
        HashMap<String, Object> llTestMode = new HashMap<>();
        llTestMode.put("ll_app_key", analyticsConfig.getSessionId());
        Localytics.setOptions(llTestMode);

    }

    @Override
    public void trackEvent(int eventId, Map<String,String> attributes) {
        // eventId is a string resource id, and the blocked check runs on the resolved text.
        String eventName = context.getString(eventId);
        if(blockedEvents.contains(eventName)) {
            logger.debug(TAG, "tagEvent with :eventName = %s is blocked", eventName);
            return;
        }
        logger.debug(TAG, "tagEvent :eventName = %s, params %s", eventName, attributes);
        tagEventWithDebugPrefix(eventName, attributes);
    }

    @Override
    public void trackAction(int eventId, String actionName, String actionValue) {
        // Sends only on change, for example when "pro" is stored and actionValue is "free". If
        // nothing is stored, it always sends. The key space is the same one setUserProperty uses,
        // so equal names share one cached value.
        String storedValue = preferences.getString(actionName, null);
        if ((storedValue == null) || !storedValue.equals(actionValue)) {
            logger.debug(TAG, "tagDimension id : %d with key: %s with value: %s ", eventId, actionName, actionValue);
            Localytics.setCustomDimension(eventId, actionValue);
            preferences.edit().putString(actionName, actionValue).apply();
        }
    }

    @Override
    public void setAnalyticsEnabled(Boolean enable) {
        // The opt-out is the inverse of the flag. A null Boolean fails when it is unboxed.
        Localytics.setOptedOut(!enable);
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return !Localytics.isOptedOut();
    }

    @Override
    public void setCustomDimensions(List<String> blockedEvents) {
        // Despite its name, this replaces the blocked event list that trackEvent checks.
        this.blockedEvents = blockedEvents;
    }

    @Override
    public void trackScreen(String screenName, Map<String,String> attributes) {
        // Unlike trackEvent, there is no blocked-list check here, and this tags an event rather
        // than a Localytics screen.
        logger.debug(TAG, "tagEvent :eventName = %s, params %s", screenName, attributes);
        tagEventWithDebugPrefix(screenName, attributes);
    }

    @Override
    public void trackValue(int dimension, String eventValue) {
        logger.debug(TAG, "tagDimension attribute : " + dimension + " value :" + eventValue);
        // Unlike trackAction, this has no cache, so every call reaches the SDK.
        Localytics.setCustomDimension(dimension, eventValue);
    }

    @Override
    public void setDebugMode(Boolean enable) {
        // true pauses uploading and false resumes it.
        Localytics.pauseDataUploading(enable);
    }

    @Override
    public void initialize(Application app) {
        logger.debug(TAG, String.format("setUpService: autoIntegrate: %s", app.getClass().getName()));
        Localytics.autoIntegrate(app);
        // SDK logging is on only when the app's ApplicationInfo carries FLAG_DEBUGGABLE.
        Localytics.setLoggingEnabled(((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0));
        Localytics.setMessagingListener(new InboxActionFilter(context));
        // The callback provider is resolved here, not in the constructor.
        appInitializer.addCallback(analyticsListenerProvider.get());
        logger.debug(TAG, "Localytics.getCustomerId(): %s", Localytics.getCustomerId());
    }

    @Override
    public void setUserProperty(String attribute, String value) {
        logger.debug(TAG, "tagProfileAttribute attribute : " + attribute + " value :" + value);
        String storedValue;
        // The stored value may be an int. In that case getString throws ClassCastException, and
        // the value is read with getInt (default -1) and compared as text: a stored 3 equals "3",
        // so nothing is sent. After a mismatch, putString stores the value as a string.
        try {
            storedValue = preferences.getString(attribute, null);
        } catch (ClassCastException exp) {
            logger.error(TAG, "ClassCastException  :: ", exp, new Object[0]);
            int intValue = preferences.getInt(attribute, -1);
            storedValue = String.valueOf(intValue);
        }
        if ((storedValue == null) || !storedValue.equals(value)) {
            logger.debug(TAG, "tagProfileAttribute attribute ==>" + attribute + " value :" + value);
            Localytics.setProfileAttribute(attribute, value, Localytics.ProfileScope.APPLICATION);
            preferences.edit().putString(attribute, value).apply();
        }
    }

    @Override
    public Map<String, String> getSessionParams(String errorTitle, String errorMessage, int errorCode) {
        logger.verbose(TAG, "tagErrorDialogTitleAndMessage with errorTitle %s , errorMessaga %s and errorCode %d",
                errorTitle, errorMessage, errorCode);
        // Only builds the map through errorDialogBuilder; nothing is sent to Localytics.
        return errorDialogBuilder.buildErrorDetails(errorTitle, errorMessage, errorCode);
    }

    @Override
    public void trackTiming(String attribute, long codeStartSession, String methodName) {
        // methodName must be exactly "increment" or "decrement", and codeStartSession is the
        // amount. Any other name does nothing.
        if ("increment".equals(methodName)) {
            logger.debug(TAG, "incrementProfileAttribute attribute : %s value :%d", attribute, codeStartSession);
            Localytics.incrementProfileAttribute(attribute, codeStartSession, Localytics.ProfileScope.APPLICATION);
        } else if ("decrement".equals(methodName)) {
            logger.debug(TAG, "decrementProfileAttribute attribute : %s value :%d", attribute, codeStartSession);
            Localytics.decrementProfileAttribute(attribute, codeStartSession, Localytics.ProfileScope.APPLICATION);
        }
    }

    @Override
    public void setSampleRate(int resId) {
        // resId is resolved to a page name, and a screen is tagged only when debugSettings.isEmpty
        // reports it non-empty.
        String pageName = context.getString(resId);
        logger.debug(TAG, "tagScreen : pageName = %s", pageName);
        if (!debugSettings.isEmpty(pageName)) {
            Localytics.tagScreen(pageName);
        }
        logger.debug(TAG, "Localytics.getCustomerId(): %s", Localytics.getCustomerId());
    }

    @Override
    public void setTrackingId(String trackingId) {
        // trackingId is a key looked up through analyticsConfig.getPreference, and the result
        // becomes the customer id. An empty id leaves the customer id unchanged.
        if (!debugSettings.isEmpty(trackingId)) {
            String customerId = analyticsConfig.getPreference(trackingId);
            Localytics.setCustomerId(customerId);
            logger.debug(TAG, "CustomerId %s", customerId);
        }
    }

    protected SharedPreferences getPreferences() {
        return this.preferences;
    }

    /**
     * An event counts as debug when its TYPE attribute equals "DEBUG" ignoring case and either the
     * user name is non-empty or equalsExact(locale, sessionId) holds. TYPE is then removed from
     * the caller's own map, so that map must be mutable. With prefix P, "Login" is tagged as P +
     * "Login". Names reported empty are not tagged at all.
     */
    public void tagEventWithDebugPrefix(String eventName, Map<String,String> attributes) {
        if (!debugSettings.isEmpty(eventName)) {
            boolean isDebugEvent = false;
            logger.debug(TAG, "isDebugEvent : event params %s", attributes);
            String type = (attributes != null) ? attributes.get("TYPE") : null;
            if (!debugSettings.isEmpty(type) && "DEBUG".equalsIgnoreCase(type)) {
                if (!debugSettings.isEmpty(analyticsConfig.getUserName())
                        || debugSettings.equalsExact(analyticsConfig.getLocale(), analyticsConfig.getSessionId())) {
                    isDebugEvent = true;
                }
            }
            if (isDebugEvent) {
                if (attributes != null && attributes.containsKey("TYPE")) {
                    attributes.remove("TYPE");
                }
                String prefix = context.getString(R.string.analytics_debug_prefix);
                if (!debugSettings.isEmpty(prefix)) {
                    eventName = prefix + eventName;
                }
            }
            // attributes may still be null here, when the caller passed none.
            Localytics.tagEvent(eventName, attributes);
        }
    }
}
