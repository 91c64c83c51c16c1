/*
 * connect must run first: it returns early when a referrer is already stored, else builds the
 * client and starts a connection with this object as its listener. The library then calls
 * onInstallReferrerSetupFinished, which reads and stores the referrer on an OK code. The client
 * field is shared between the two calls, so the callback relies on connect having set it.
 */
package app.referrer;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import app.config.PreferenceStore;
import com.minonia.android.util.Logger;

/**
 * Reads once, from the Play Store's install referrer service, where the app was installed from and
 * keeps it under "InstallReferrer" (sign-up reads it to tag content-transfer installs).
 */
public class InstallReferrerHandler implements InstallReferrerStateListener {
    static final String KEY_INSTALL_REFERRER = "InstallReferrer";
    private static final String TAG = "InstallReferrerHandler";

    private final Logger logger;
    private final PreferenceStore preferences;
    private InstallReferrerClient client;

    public InstallReferrerHandler(Logger logger, PreferenceStore preferences) {
        this.logger = logger;
        this.preferences = preferences;
    }

    /** Does nothing once a referrer is stored. */
    public void connect(Context context) {
        // An empty stored value counts as not stored, so a read that got a null referrer, saved
        // below as an empty string, is tried again on the next connect.
        if (!TextUtils.isEmpty(preferences.getString2(KEY_INSTALL_REFERRER))) {
            return;
        }
        client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(this);
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        try {
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                String referrer = client.getInstallReferrer().getInstallReferrer();
                logger.d(TAG, "install referrer: %s", referrer);
                preferences.putString(KEY_INSTALL_REFERRER, referrer == null ? "" : referrer);
            } else {
                logger.d(TAG, "install referrer not available: %d", responseCode);
            }
        } catch (RemoteException e) {
            logger.e(TAG, "install referrer read failed", e);
        } finally {
            // Runs on every path, including a non-OK code or a failed read, so no connection is
            // left open after the single read.
            client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
        logger.d(TAG, "install referrer service disconnected");
    }
}
