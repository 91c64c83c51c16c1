// Stand-in for the Localytics Android SDK, which Maven Central does not serve: keeps the ids and settings the app hands it and logs what it would upload; there is no Localytics server here.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    public enum ProfileScope {
        APPLICATION
    }

    private static final String TAG = "Localytics";

    private static final Map<String, Object> options = new HashMap<>();
    private static final List<String> pendingUploads = new ArrayList<>();
    private static Context appContext;
    private static String customerId;
    private static boolean loggingEnabled;
    private static boolean optedOut;
    private static boolean uploadingPaused;
    private static MessagingListenerV2 messagingListener;

    private Localytics() {
    }

    public static synchronized void autoIntegrate(Application application) {
        appContext = application.getApplicationContext();
        log("autoIntegrate %s", application.getClass().getName());
    }

    /**
     * Used by the com.localytics.android internals, which reach the app through this class.
     */
    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static synchronized void setOptions(Map<String, Object> newOptions) {
        options.putAll(newOptions);
    }

    public static synchronized String getAppKey() {
        Object appKey = options.get("ll_app_key");
        return appKey != null ? appKey.toString() : null;
    }

    public static synchronized String getCustomerId() {
        return customerId;
    }

    public static synchronized void setCustomerId(String id) {
        customerId = id;
    }

    public static synchronized void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static synchronized boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * An opted-out user's events, screens and attributes are dropped.
     */
    public static synchronized void setOptedOut(boolean newOptedOut) {
        optedOut = newOptedOut;
    }

    public static synchronized boolean isOptedOut() {
        return optedOut;
    }

    public static synchronized void pauseDataUploading(boolean paused) {
        uploadingPaused = paused;
    }

    /**
     * In-app messages come from the Localytics server, so the listener is kept but never asked.
     */
    public static synchronized void setMessagingListener(MessagingListenerV2 listener) {
        messagingListener = listener;
    }

    public static void setInAppMessageDisplayActivity(Activity activity) {
        log("in-app messages would show over %s", activity);
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        record("event %s %s", eventName, attributes);
    }

    public static void tagScreen(String screen) {
        record("screen %s", screen);
    }

    public static void setCustomDimension(int dimension, String value) {
        record("custom dimension %d = %s", dimension, value);
    }

    public static void setProfileAttribute(String attribute, String value, ProfileScope scope) {
        record("profile %s %s = %s", scope, attribute, value);
    }

    public static void incrementProfileAttribute(String attribute, long amount, ProfileScope scope) {
        record("profile %s %s += %d", scope, attribute, amount);
    }

    public static void decrementProfileAttribute(String attribute, long amount, ProfileScope scope) {
        record("profile %s %s -= %d", scope, attribute, amount);
    }

    public static void setPushRegistrationId(String registrationId) {
        record("push registration id %s", registrationId);
    }

    public static void tagPushNotificationOpened(Intent intent) {
        record("push opened %s", intent == null ? null : intent.getExtras());
    }

    public static void tagPushNotificationReceived(Bundle extras) {
        record("push received %s", extras);
    }

    public static void tagInboxImpression(InboxCampaign campaign, String action) {
        record("inbox impression %s %s", campaign.getName(), action);
    }

    /**
     * Sends what was recorded since the last upload, unless uploading is paused. There is no
     * Localytics server, so the data goes no further than the log.
     */
    public static synchronized void upload() {
        if (uploadingPaused) {
            log("upload paused, %d items kept", pendingUploads.size());
            return;
        }
        log("upload of %d items to no server", pendingUploads.size());
        pendingUploads.clear();
    }

    /**
     * The inbox campaigns come from the Localytics server, so the list handed back is empty. The
     * listener is called on the main thread, after this call returns.
     */
    public static void refreshInboxCampaigns(final InboxRefreshListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.localyticsRefreshedInboxCampaigns(new ArrayList<InboxCampaign>());
            }
        });
    }

    /**
     * Marks the campaign read and opens its deep link, if it has one.
     */
    public static void inboxListItemTapped(InboxCampaign campaign) {
        campaign.setRead(true);
        record("inbox item tapped %s", campaign.getName());
        Uri deepLink = campaign.getDeepLinkUrl();
        Context context = getAppContext();
        if (deepLink != null && context != null) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, deepLink).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static synchronized void record(String format, Object... args) {
        if (optedOut) {
            return;
        }
        String item = String.format(format, args);
        pendingUploads.add(item);
        log("%s", item);
    }

    private static void log(String format, Object... args) {
        if (isLoggingEnabled()) {
            Log.d(TAG, String.format(format, args));
        }
    }
}
