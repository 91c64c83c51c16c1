// Stand-in for Google Play services GCM (play-services-gcm), which Maven Central does not serve: the base of the services that GcmNetworkManager starts for scheduled tasks.
package com.google.android.gms.gcm;

import android.app.Service;

/**
 * A scheduled task reaches its service through onStartCommand, with the task's extras and its tag
 * under GcmNetworkManager.EXTRA_TAG.
 */
public abstract class GcmTaskService extends Service {
}
