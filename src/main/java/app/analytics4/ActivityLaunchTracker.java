/*
 * Works out how an activity was opened and reports one app-launch analytics event with that
 * source. trackLaunch reads the activity's intent and picks a source from, in order, its flags,
 * its extras, two manifest meta-data flags (read through isMetaDataFlagSet) and its action. It
 * sends nothing when no source is found. For launches with a deep-link URL extra it also replaces
 * an id-like last URL segment with the resolved item's type. It then puts network type, source,
 * source application and target into the event map.
 */
package app.analytics4;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.AnalyticsTracker;
import app.config5.SelectionController;
import app.offline.AuthStateController;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.MovieDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PictureDescriptionItem;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import app.storydescription.DescriptionItemResolver;

import java.util.HashMap;
import java.util.Map;

public class ActivityLaunchTracker {
    private final AuthStateController authStateController;
    private final SelectionController selectionController;
    private final PackageManager packageManager;
    private final AnalyticsTracker analyticsTracker;
    private final Logger logger;
    private final DescriptionItemResolver descriptionItemResolver;
    private final Context context;

    public ActivityLaunchTracker(AnalyticsTracker analyticsTracker, DescriptionItemResolver descriptionItemResolver,
                                 PackageManager packageManager, AuthStateController authStateController,
                                 Logger logger, SelectionController selectionController, Context context) {
        this.descriptionItemResolver = descriptionItemResolver;
        this.authStateController = authStateController;
        this.selectionController = selectionController;
        this.packageManager = packageManager;
        this.analyticsTracker = analyticsTracker;
        this.context = context;
        this.logger = logger;
    }

    /**
     * Returns true only when the activity's manifest meta-data holds a true boolean under the key
     * named by string resource item. A missing bundle, a missing key or an unknown component all
     * give false; an unknown component also logs an error.
     */
    private boolean isMetaDataFlagSet(Activity activity, int item) {
        try {
            Bundle bundle = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA).metaData;
            if (bundle != null && bundle.getBoolean(context.getString(item))) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            logger.error("a", "Failed to load meta-data, NameNotFound: " + e);
        }
        return false;
    }

    public void trackLaunch(Activity activity) {
        Intent intent = activity.getIntent();
        String action = intent.getAction();
        String source = null;
        // The first matching check wins, so a relaunch from the recents list is reported as
        // "recentes" even if the intent still carries notification or deep-link extras.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) > 0) {
            source = "recentes";
        } else if (intent.getBooleanExtra("analytics_from_notification", false)) {
            source = "local notification";
        } else if (intent.hasExtra("opened_from_notification")) {
            source = "Push Notification";
        } else if (intent.hasExtra("from_deeplink")) {
            source = "Deep Link";
        } else if (isMetaDataFlagSet(activity, R.string.non_ui_activity)) {
            // no source for non-UI activities
        } else if (isMetaDataFlagSet(activity, R.string.ui_activity)) {
            source = "direct";
        } else if (action != null) {
            // The account-settings action is checked before the switch because the switch's
            // default branch would otherwise label it "other app".
            if (action.equals(authStateController.getActionSettings())) {
                source = "account settings";
            } else {
                switch (action) {
                    case Intent.ACTION_MAIN:
                        source = "direct";
                        break;
                    case Intent.ACTION_SEND:
                    case Intent.ACTION_SEND_MULTIPLE:
                    // Send actions and any unrecognised action share the "other app" label; only
                    // ACTION_MAIN counts as a direct launch here.
                    default:
                        source = "other app";
                        break;
                }
            }
        }

        // source stays null for activities flagged non-UI and for intents with no action and no
        // matching flag or extra, so those launches are not reported.
        if (!TextUtils.isEmpty(source)) {
            boolean isFromDeepLink = source.equals("Deep Link");
            // Source Application is the "refferer" extra only for deep-link launches; every other
            // source reports "N/A".
            String host = isFromDeepLink ? activity.getIntent().getStringExtra("refferer") : "N/A";
            String deepLinkFileUrl = "N/A";
            Intent anIntent = activity.getIntent();
            // Target is filled from the deepLinkUrl extra whatever the source, and stays "N/A"
            // when the extra is absent.
            if (anIntent.hasExtra("deepLinkUrl")) {
                String url = anIntent.getStringExtra("deepLinkUrl");
                String[] urlSegments = url.split("/");
                // The last path segment is taken as the item id; split drops trailing empty
                // strings, so "a/b/" yields ["a","b"] and the segment is "b".
                String uuid = urlSegments[urlSegments.length - 1];

                // when the last url segment holds an id, replace it by the type of the item resolved from DB
                if (uuid.matches(".*\\d+.*")) {
                    // Any segment with at least one digit counts as an id, e.g. "abc123"; a
                    // segment such as "photos" skips the lookup and the URL is reported unchanged.
                    DescriptionItem item = descriptionItemResolver.toDescriptionItemById(uuid);
                    String itemType = "N/A";
                    if (item instanceof PictureDescriptionItem) {
                        itemType = "photo";
                    } else if (item instanceof MovieDescriptionItem) {
                        itemType = "video";
                    }
                    // If the id resolves to neither a picture nor a movie, including a null
                    // result, Target stays "N/A" and the URL holding the raw id is not reported.
                    if (!itemType.equals("N/A")) {
                        urlSegments[urlSegments.length - 1] = itemType;
                        // For example "share/files/abc123" resolving to a picture is reported as
                        // "share/files/photo".
                        deepLinkFileUrl = TextUtils.join("/", urlSegments);
                    }
                } else {
                    deepLinkFileUrl = TextUtils.join("/", urlSegments);
                }
            }
            Map<String, String> map = new HashMap<>();
            map.put("Network Type", selectionController.getSelectedId());
            map.put("Source", source);
            map.put("Source Application", host);
            map.put("Target", deepLinkFileUrl);
            analyticsTracker.trackEvent(R.string.event_app_launch, map);
        }
    }
}
