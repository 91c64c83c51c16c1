/*
 * Handles the broadcast sent when a push notification that carries an external link is tapped.
 * Once injection succeeds, it hands the intent to the push tracker and then opens the URL stored
 * in the intent's extras with a view intent.
 */
package com.bridato.syncdrive.android.ui.analytics.push;

import app.analytics.IntentHandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minonia.android.common.injection.InjectingBroadcastReceiver;

import intents.ViewIntentFactory;

import uri.UriUtils;

public class ExternalLinkNotificationClickReceiver extends InjectingBroadcastReceiver{

    protected IntentHandler pushTracker;

    protected ViewIntentFactory viewIntentFactory;

    protected UriUtils uriFactory;

    @Override
    public void onReceive(Context context, Intent intent) {
        // If injection is not available, the receiver stops here, before anything reads the
        // injected fields.
        if (!injectIfAvailable(context)) {
            return;
        }

        pushTracker.handleIntent(intent);

        // When the extras have no "external_link_url_key" entry, the value is null and nothing is
        // launched.
        final String externalLinkUrl = intent.getExtras().getString("external_link_url_key");
        if (externalLinkUrl != null) {
            final Intent intentToLaunch = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from a receiver context rather
            // than from an activity.
            intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentToLaunch.setData(Uri.parse(externalLinkUrl));
            context.startActivity(intentToLaunch);
        }
    }
}
