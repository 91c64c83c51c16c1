package com.localytics.android;

import android.content.Context;
import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;

/**
 * Optional Google Play Services requires dependency checking. This class creates those checks as well as provides interfaces to all
 * optional services.
 */
/* package */class PlayServicesUtils
{
    /**
     * Each flag is computed once, when the class loads, and stays fixed for the life of the
     * process.
     */
    private static final boolean ADVERTISING_IN_CLASSPATH;
    private static final boolean ATTRIBUTION_IN_CLASSPATH;
    private static final boolean FCM_IN_CLASSPATH;
    private static final boolean GCM_IN_CLASSPATH;
    private static final boolean LOCATION_IN_CLASSPATH;

    /**
     * Catching Throwable rather than only ClassNotFoundException also covers linkage errors and
     * failures in the probed class's static initializer, since Class.forName initializes the
     * class. Any such failure leaves that flag false.
     */
    static
    {
        boolean isGcmAvailable = false;
        try
        {
            Class.forName("com.google.android.gms.gcm.GcmNetworkManager");
            isGcmAvailable = true;
        }
        catch (final Throwable t)
        {
            // This is an optional feature, so just continue forward
        }
        GCM_IN_CLASSPATH = isGcmAvailable;

        boolean isFcmAvailable = false;
        try
        {
            Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            isFcmAvailable = true;
        }
        catch (final Throwable t)
        {
            // This is an optional feature, so just continue forward
        }
        FCM_IN_CLASSPATH = isFcmAvailable;

        boolean isLocationAvailable = false;
        try
        {
            Class.forName("com.google.android.gms.location.LocationServices");
            isLocationAvailable = true;
        }
        catch (final Throwable t)
        {
            // This is an optional feature, so just continue forward
        }
        LOCATION_IN_CLASSPATH = isLocationAvailable;

        boolean isAdvertisingAvailable = false;
        try
        {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            isAdvertisingAvailable = true;
        }
        catch (final Throwable t)
        {
            // This is an optional feature, so just continue forward
        }
        ADVERTISING_IN_CLASSPATH = isAdvertisingAvailable;

        // This block starts true and clears the flag on failure, unlike the blocks above, but it
        // gives the same result.
        boolean isAttributionAvailable = true;
        try
        {
            Class.forName("com.android.installreferrer.api.InstallReferrerClient");
        }
        catch (final Throwable t)
        {
            isAttributionAvailable = false;
        }
        ATTRIBUTION_IN_CLASSPATH = isAttributionAvailable;
    }

    /**
     * True only when the GCM library loaded at class init and Play Services reports SUCCESS on
     * this device. The classpath flag is checked first, so the device check is skipped when the
     * library is absent.
     */
    private static boolean canUseGCMNetworkManager(final Context context)
    {
        return GCM_IN_CLASSPATH && isPlayServicesAvailableOnDevice(context);
    }

    /**
     * Cancels a backgrounded task as long as we have GCM set up and the required service in the manifest.
     */
    static void cancelBackgroundTask(final Context context,
                                     final String taskTag,
                                     final Class<? extends GcmTaskService> service,
                                     final Logger logger)
    {
        final boolean placesBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();

        // All three conditions must hold. Otherwise nothing is cancelled and nothing is logged,
        // unlike scheduleBackgroundTask.
        if (canUseGCMNetworkManager(context) && isServiceInManifest(context, service, logger) && placesBackgroundServiceEnabled)
        {
            GcmNetworkManager.getInstance(context).cancelTask(taskTag, service);
        }
    }

    /**
     * Collects the attribution identifier of an application
     */
    static void collectAttributionId(final Context context,
                                     final Logger logger,
                                     final LocalyticsConsumer<String> onSuccess,
                                     final LocalyticsConsumer<Boolean> onFailure)
    {
        // Asynchronous. At most one of onSuccess or onFailure runs, from the listener. If the
        // library is absent, neither runs and only a debug line is logged.
        if (isAttributionAvailable())
        {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            final InstallReferrerStateListener referrerStateListener = new InstallReferrerStateListener()
            {
                @Override
                public void onInstallReferrerSetupFinished(final int responseCode)
                {

                    boolean success = false;

                    // Only OK counts as success. Every other code, including SERVICE_DISCONNECTED
                    // and unknown values, takes the failure path.
                    switch (responseCode)
                    {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            success = true;
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        case InstallReferrerClient.InstallReferrerResponse.DEVELOPER_ERROR:

                        default:
                            break;
                    }

                    if (success)
                    {
                        try
                        {
                            // If this throws, the error is logged and neither callback runs. The
                            // connection is still ended below.
                            final ReferrerDetails response = referrerClient.getInstallReferrer();
                            onSuccess.consume(response.getInstallReferrer());
                        }
                        catch (final Throwable t)
                        {
                            logger.log(Logger.LogLevel.ERROR, "Failed to collect attribution id with error", t);
                        }

                    }
                    else
                    {
                        logger.log(Logger.LogLevel.DEBUG, "Failed to collect attribution id");

                        // Only a disconnected or unavailable service is reported as retryable.
                        // FEATURE_NOT_SUPPORTED, DEVELOPER_ERROR and unknown codes pass false.
                        boolean isRetryable = responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED
                                 || responseCode == InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE;

                        onFailure.consume(isRetryable);
                    }

                    // Reached on every path through the setup callback, because the Throwable
                    // above is caught.
                    referrerClient.endConnection();
                }

                // A disconnect after setup triggers no callback and no retry.
                @Override
                public void onInstallReferrerServiceDisconnected()
                {
                }
            };

            referrerClient.startConnection(referrerStateListener);
        }
        else
        {
            logger.log(Logger.LogLevel.DEBUG, "The Android InstallReferrer library is unavailable, suppressing check for Attribution ID");
        }
    }

    /**
     *
     * @return true if the advertising client is available in the classpath
     */
    static boolean isAdvertisingAvailable()
    {
        return ADVERTISING_IN_CLASSPATH;
    }

    /**
     * @return true if the InstallReferrer library is available in the classpath
     */
    static boolean isAttributionAvailable()
    {
        return ATTRIBUTION_IN_CLASSPATH;
    }

    /**
     *
     * @return true if FCM is available in the classpath
     */
    static boolean isFCMAvailable()
    {
        return FCM_IN_CLASSPATH;
    }

    /**
     *
     * @return true if GCM is available in the classpath
     */
    static boolean isGCMAvailable()
    {
        return GCM_IN_CLASSPATH;
    }

    /**
     *
     * @return true if the Location service is available in the classpath
     */
    static boolean isLocationAvailable()
    {
        return LOCATION_IN_CLASSPATH;
    }

    /**
     *
     * @param context - Context from which Google Play Services availability on device is checked
     * @return true if Play Services is available on the device
     */
    private static boolean isPlayServicesAvailableOnDevice(final Context context)
    {
        // Any status other than SUCCESS counts as unavailable, for example Play Services missing,
        // disabled or needing an update.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     *
     * @param context - Context from which the service's manifest presence is checked
     * @param service - Service being checked for manifest presence
     * @param logger - Logger for reporting progress
     */
    private static boolean isServiceInManifest(final Context context, final Class service, final Logger logger)
    {
        // The service counts as present if either ManifestUtil check passes for its canonical
        // name: registered directly, or through a subclass.
        final String serviceName = service.getCanonicalName();
        return (ManifestUtil.isServiceInManifest(context, serviceName, logger) || ManifestUtil.isServiceSubclassedInManifest(context, serviceName, logger));
    }

    /**
     *
     * @param context - Context from which the job is scheduled
     * @param service - Backgrounded service which is scheduled
     * @param taskTag - Tag for services which require unique tags for proper registration/unregistration
     * @param networkType - Network type for the service
     * @param extras - Extras for scheduling the service (location, campaign info, etc)
     * @param logger - Logger for reporting progress
     */
    static void scheduleBackgroundTask(final Context context,
                                       final Class<? extends GcmTaskService> service,
                                       final String taskTag,
                                       final int networkType,
                                       final Bundle extras,
                                       final Logger logger)
    {
        final boolean gcmNetworkManagerIsAvailable = canUseGCMNetworkManager(context);
        final boolean placesBackgroundServiceEnabled = LocalyticsConfiguration.getInstance().isPlacesBackgroundServiceEnabled();

        // Same three conditions as cancelBackgroundTask, so a task is only cancelled when it could
        // have been scheduled.
        if (gcmNetworkManagerIsAvailable && isServiceInManifest(context, service, logger) && placesBackgroundServiceEnabled)
        {
            final OneoffTask.Builder builder = new OneoffTask.Builder();
            // The task may run any time within 0 to 30 seconds of scheduling, needs no charging,
            // and replaces any pending task with the same tag.
            final OneoffTask triggerCampaignTask = builder
                    .setService(service)
                    .setExecutionWindow(0, 30)
                    .setTag(taskTag)
                    .setUpdateCurrent(true) // We only ever want to replace a task, so just always override the current
                    .setRequiredNetwork(networkType)
                    .setRequiresCharging(false)
                    .setExtras(extras)
                    .build();
            GcmNetworkManager.getInstance(context).schedule(triggerCampaignTask);
        }
        else
        {
            // Reasons are checked in a fixed order: GCM, then the config flag, then the manifest.
            // Only the first failing one is reported, so a missing manifest entry is hidden while
            // the flag is off.
            String errorString;
            if (!gcmNetworkManagerIsAvailable)
            {
                errorString = "GCM not imported or unavailable on this device.";
            }
            else if (!placesBackgroundServiceEnabled)
            {
                errorString = "BackgroundService not enabled in localytics.xml";
            }
            else
            {
                errorString = "Service not found in manifest";
            }
            logger.log(Logger.LogLevel.ERROR, String.format("Unable to schedule task %s. Task failed due to %s", taskTag, errorString));
        }
    }
}
