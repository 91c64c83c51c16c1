/*
 * Routes one incoming push bundle to a single outcome. It first stores the bundle in the
 * ActivityConfig it holds, then tests isEnabled, isSelectable, isVisible and isReadOnly in that
 * order, and only the first true flag's branch runs. Depending on the branch, it posts a
 * notification whose id is picked from the action, runs the forced-upgrade handler, starts
 * RichPushService, opens a deep link or web URL, or launches the app. When no flag is set, it
 * posts a default notification.
 */
package com.bridato.syncdrive.android.ui.analytics.push;

import app.analytics.ActivityConfig;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import app.auth6.AuthSession;

import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.bridato.syncdrive.android.ui.util.AppUpdateHandler;
import com.minonia.android.util.Logger;

import intents.ViewIntentFactory;

import app.account3.NotificationCenter;

import uri.UriUtils;

public class PushActionHandler {

    private final Context context;
    private final AppUpdateHandler deepLinkHandler;
    private final Logger logger;
    private final NotificationCenter notifier;
    private final AuthSession userSession;
    private final DeepLinkRouter deepLinkIntentFactory;
    private final ViewIntentFactory viewIntentFactory;
    private final UriUtils uriFactory;
    private final String appScheme;
    private final ActivityConfig pushMessage;
    private final ActivityLauncher activityLauncher;

    public PushActionHandler(Context context, NotificationCenter notifier,
                             AppUpdateHandler deepLinkHandler, Logger logger, AuthSession userSession,
                             DeepLinkRouter deepLinkIntentFactory, ViewIntentFactory viewIntentFactory,
                             UriUtils uriFactory, String appScheme,
                             ActivityConfig pushMessage, ActivityLauncher activityLauncher) {
        this.context = context;
        this.deepLinkHandler = deepLinkHandler;
        this.logger = logger;
        this.notifier = notifier;
        this.userSession = userSession;
        this.deepLinkIntentFactory = deepLinkIntentFactory;
        this.viewIntentFactory = viewIntentFactory;
        this.uriFactory = uriFactory;
        this.appScheme = appScheme;
        this.pushMessage = pushMessage;
        this.activityLauncher = activityLauncher;
    }

    /**
     * Posts nothing when the config has no subtitle. Otherwise it uses the same default id as the
     * enabled branch in handlePushBundle.
     */
    private void postDefaultNotification(Bundle extras) {
        String defaultSubtitle = pushMessage.getSubtitle();
        if (defaultSubtitle != null) {
            notifier.postNotification(6563840, defaultSubtitle, extras);
        }
    }

    /**
     * A null bundle is ignored. saveConfig runs before any of the flag checks and getters on the
     * same config object.
     */
    public void handlePushBundle(Bundle extras) {
        if (extras != null) {

            pushMessage.saveConfig(extras);

            if (pushMessage.isEnabled()) {
                String feature = pushMessage.getSubtitle();
                // In the enabled branch, a null or empty subtitle drops the message without
                // logging.
                if (!TextUtils.isEmpty(feature)) {
                    String action = pushMessage.getAction();
                    logger.debug("b", "feature is: %s", action);
                    // The null check keeps equalsIgnoreCase from being called on null. A
                    // "forceAppUpgrade" action, in any letter case, triggers the upgrade handler
                    // instead of a notification.
                    if (action != null && action.equalsIgnoreCase("forceAppUpgrade")) {
                        deepLinkHandler.handleForceAppUpgrade(context, extras);
                    } else {
                        // The default id is kept unless the action matches one of three names,
                        // compared ignoring case. For example, action "Prints" becomes 6696981,
                        // while "printing" keeps 6563840.
                        int notification_id = 6563840;
                        if ("prints".equalsIgnoreCase(action)) {
                            notification_id = 6696981;
                        } else if ("flashbacks".equalsIgnoreCase(action)) {
                            notification_id = 6628867;
                        } else if ("stories".equalsIgnoreCase(action)) {
                            notification_id = 6759701;
                        }
                        notifier.postNotification(notification_id, feature, extras);
                    }
                }
            } else if (pushMessage.isSelectable()) {
                // Selectable messages need a non-empty user uid. Without one, the message is only
                // logged and no notification is posted.
                if (!TextUtils.isEmpty(userSession.getUserUid())) {
                    String action = pushMessage.getTitle();
                    if (action != null) {
                        int notification_id = 0;
                        // A String switch compares with equals, so case matters here, unlike the
                        // enabled branch. Any title not listed returns without posting anything.
                        switch (action) {
                            case "enableDataClassCallHistory":
                                notification_id = 6566664;
                                break;
                            case "enableDataClassPhotosAndVideos":
                                notification_id = 6566658;
                                break;
                            case "enableDataClassDocuments":
                                notification_id = 6566662;
                                break;
                            case "enableDataClassAll":
                                notification_id = 6566657;
                                break;
                            case "enableDataClassPhotos":
                                notification_id = 6566659;
                                break;
                            case "enableDataClassContacts":
                                notification_id = 6566665;
                                break;
                            case "enableDataClassMessages":
                                notification_id = 6566663;
                                break;
                            case "enableDataClassVideos":
                                notification_id = 6566660;
                                break;
                            case "enableDataClassMusic":
                                notification_id = 6566661;
                                break;
                            default:
                                return;
                        }
                        // Uses the four-argument overload, which passes the title as the action
                        // together with the config's params.
                        notifier.postNotification(notification_id, pushMessage.getSubtitle(), action,
                                                  pushMessage.getParams());
                    }
                } else {
                    logger.debug("b", "The action %s requires a user to be logged in", pushMessage.getTitle());
                }
            } else if (pushMessage.isVisible()) {
                Intent intent = new Intent(context, RichPushService.class);
                intent.putExtras(pushMessage.getExtras());
                // From Android O onward, a service started while the app is in the background must
                // be started as a foreground service. Earlier versions use a plain startService.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    context.startService(intent);
                } else {
                    context.startForegroundService(intent);
                }
            } else if (pushMessage.isReadOnly()) {
                // A read-only message that is not dirty falls back to the default notification,
                // built from the stored extras, and only when those extras exist. A dirty one
                // navigates using its name.
                if (!pushMessage.isDirty()) {
                    if (pushMessage.getExtras() != null) {
                        postDefaultNotification(pushMessage.getExtras());
                    }
                } else {
                    String actionName = pushMessage.getName();
                    if (actionName.startsWith("internal://") || actionName.startsWith(appScheme)) {
                        if (context != null) {
                            context.startActivity(deepLinkIntentFactory.getDeepLinkIntent(context, actionName, false));
                        }
                    } else if (Patterns.WEB_URL.matcher(actionName).matches()) {
                        final Intent intentToLaunch = new Intent(Intent.ACTION_VIEW);
                        intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intentToLaunch.setData(Uri.parse(actionName));
                        context.startActivity(intentToLaunch);
                    } else {
                        // A name that is neither a known scheme nor a web URL just opens the app.
                        activityLauncher.launchApp(context);
                    }
                }
            } else {
                // With no flag set, the raw incoming bundle is used, not the config's stored
                // extras.
                postDefaultNotification(extras);
            }
        }
    }
}
