/*
 * Handles Firebase Cloud Messaging events. A refreshed registration token reaches the token
 * handler only when Google Play Services reports success. An incoming push is claimed only when
 * its intent carries the "ll" extra. A claimed push has its extras bundle tagged with a push
 * marker and, while the user is logged out, is passed first to the token handler's saveState and
 * then to the push handler's restoreState.
 */
package app.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.analytics.AppInfo;
import app.analytics.IntentHandler;
import app.analytics.StateRestorer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.RemoteMessage;
import com.minonia.android.util.Logger;

public class FirebaseMessagingCallback2 implements FirebaseMessagingCallback
{
    private static final String LOG_TAG = "LocalyticsFirebaseMessagingCallback";

    private final Context context;
    private final Logger logger;
    private final AppInfo preferences;
    private final StateRestorer pushHandler;
    private final IntentHandler tokenHandler;

    public FirebaseMessagingCallback2(
            @NonNull final Context context,
            @NonNull final Logger logger,
            @NonNull final AppInfo preferences,
            @NonNull final StateRestorer pushBroadcastHandler,
            @NonNull final IntentHandler tokenHandler)
    {
        this.context = context;
        this.logger = logger;
        this.preferences = preferences;
        this.pushHandler = pushBroadcastHandler;
        this.tokenHandler = tokenHandler;
    }

    @Override
    public void onNewToken(@NonNull final String token)
    {
        // we cannot register for the notifications if Google Play Services is not available on the device
        final GoogleApiAvailability gApi = GoogleApiAvailability.getInstance();
        int gErrorCode = gApi.isGooglePlayServicesAvailable(context);
        boolean supported = (gErrorCode == ConnectionResult.SUCCESS);
        if (!supported) {
            // A user-resolvable error logs nothing, but in every unsupported case the token is
            // dropped and never forwarded.
            if (!gApi.isUserResolvableError(gErrorCode)) {
                logger.d(LOG_TAG, "This device is not supported.");
            }
        }

        if (supported) {
            logger.d(LOG_TAG, "Refreshed token");
            tokenHandler.onEvent(token);
        }
    }

    @Override
    public boolean onMessageReceived(@NonNull final RemoteMessage remoteMessage)
    {
        boolean processed = false;
        // The intent exposes the message data as extras, so the "ll" check and the bundle below
        // read the same payload.
        final Intent intent = remoteMessage.toIntent();
        // only pushes carrying the "ll" extra are handled here
        if (intent.hasExtra("ll")) {
            processed = true;
            Bundle message = intent.getExtras();
            // The marker goes into the same bundle that is handed on, so both handlers see it.
            message.putString("trackedFromPush", "pushReceived");
            logger.d(LOG_TAG, "onMessageReceived");
            if (!preferences.isLoggedIn()) {
                // This comparison matches because the marker was set just above, so a logged-out
                // push is always saved before it is restored.
                if ("pushReceived".equalsIgnoreCase(
                        message.getString("trackedFromPush"))) {
                    tokenHandler.saveState(message);
                }
                pushHandler.restoreState(message);
            }
        }
        // True means the push was claimed, even when a logged-in user means nothing was handed on.
        return processed;
    }
}
