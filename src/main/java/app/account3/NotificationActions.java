/*
 * Builds the intents and pending intents that notifications open, and fills notification builders
 * with them. resolveIntent reads the bundle's "url" entry and routes it to the prints deep-link
 * screen, the deep-link router, or the external-link receiver. It falls back to an app-launch
 * intent when none of these applies. buildNotification and createPendingIntent both go through
 * resolveIntent, so routing changes there affect content taps and action buttons alike. All fields
 * are set once in the constructor, and no method keeps state between calls.
 */
package app.account3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.RemoteViews;

import app.analytics.ActivityConfig;
import app.analytics.AnalyticsTracker;
import app.lazy.BuildVersionChecker;
import app.lazy.SettingsHolder;
import app.di.placeholder.Placeholder;
import app.notification.NotificationBuilderWrapper;
import com.bridato.syncdrive.android.ui.analytics.push.ExternalLinkNotificationClickReceiver;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkRouter;
import com.bridato.syncdrive.android.ui.deeplinking.DeepLinkingActivity;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

public class NotificationActions {
    private final ActivityConfig activityConfig;
    protected final Logger logger;
    protected final DeepLinkRouter deepLinkRouter;
    protected final AnalyticsTracker analyticsTracker;
    protected final Context context;
    protected final Placeholder placeholder;
    protected final SettingsHolder settingsHolder;
    /**
     * Used in resolveIntent as a substring marker: any url containing it goes to the deep-link
     * router.
     */
    protected final String deepLinkPrefix;
    protected final ActivityLauncher activityLauncher;

    public NotificationActions(Context context, Placeholder placeholder, SettingsHolder settingsHolder, Logger logger, BuildVersionChecker buildVersionChecker, DeepLinkRouter deepLinkRouter, String deepLinkPrefix, ActivityLauncher activityLauncher, AnalyticsTracker analyticsTracker, ActivityConfig activityConfig) {
        this.logger = logger;
        this.deepLinkRouter = deepLinkRouter;
        this.context = context;
        this.placeholder = placeholder;
        this.settingsHolder = settingsHolder;
        this.deepLinkPrefix = deepLinkPrefix;
        this.activityLauncher = activityLauncher;
        this.analyticsTracker = analyticsTracker;
        this.activityConfig = activityConfig;
    }

    public NotificationBuilderWrapper buildNotification(UploadProgressNotification notification, NotificationBuilderWrapper builder, int requestCode, CharSequence text, Bundle bundle, Bitmap bitmap) {
        Intent resolveIntent = resolveIntent(bundle);
        if (resolveIntent != null) {
            // The external-link intent targets a broadcast receiver while the others target
            // activities, so a different type value is passed: 0 for that action, 1 for everything
            // else.
            int pendingIntentType = !"com.intent.action.External_Notification_Click".equals(resolveIntent.getAction()) ? 1 : 0;
            // The request code comes from the bundle's option when activityConfig finds one,
            // otherwise from the caller. FLAG_UPDATE_CURRENT replaces extras on an existing
            // matching pending intent, and FLAG_IMMUTABLE stops receivers from altering it.
            builder.setContentIntent(notification.createPendingIntent(this.activityConfig.hasOption(bundle) ? this.activityConfig.getIntOption(bundle, requestCode) : requestCode, pendingIntentType, resolveIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // A non-null bitmap selects the big-picture style with text as its caption; otherwise the
        // text is shown expanded as big text.
        if (bitmap != null) {
            builder.setBigPicture(text, bitmap);
        } else {
            builder.setBigText(text);
        }
        return builder;
    }

    /**
     * Returns a bundle with exactly one string entry; the requireNonNull check throws if
     * settingsHolder was injected as null, although the holder is not otherwise read.
     */
    public Bundle createBundle(String key, String value) {
        Objects.requireNonNull(this.settingsHolder);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // actionSpec has the form "key|value"
    public PendingIntent createPendingIntent(UploadProgressNotification notification, String actionSpec, int requestCode) {
        Bundle bundle;
        PendingIntent pendingIntent = null;
        String[] split = actionSpec.split("\\|");
        if (1 < split.length) {
            String key = split[0].trim();
            // Keys match case-insensitively, so "ACTION|x" behaves like "action|x".
            if ("action".equalsIgnoreCase(key)) {
                bundle = createBundle(key, split[1].trim());
            } else if ("url".equalsIgnoreCase(key)) {
                // For a url key, the fully resolved intent is nested under the standard
                // EXTRA_INTENT key instead of passing the raw url on.
                Intent deepLinkIntent = resolveIntent(createBundle("url", split[1].trim()));
                Objects.requireNonNull(this.settingsHolder);
                bundle = new Bundle();
                bundle.putParcelable("android.intent.extra.INTENT", deepLinkIntent);
            } else {
                Objects.requireNonNull(this.settingsHolder);
                // Unknown keys still produce an action pending intent, only with an empty bundle.
                bundle = new Bundle();
            }
            pendingIntent = notification.createActionIntent(requestCode, bundle, true);
        }
        return pendingIntent;
    }

    /**
     * Returns null only for a null bundle. The order of checks matters: a url containing
     * "purchaseprints" goes to the prints screen even if it also carries the deep-link prefix.
     */
    public Intent resolveIntent(Bundle bundle) {
        Intent intent = null;
        if (bundle != null) {
            String string = bundle.getString("url");
            if (string != null) {
                if (string.contains("purchaseprints")) {
                    Placeholder placeholder = this.placeholder;
                    Context context = this.context;
                    Objects.requireNonNull(placeholder);
                    Intent printsIntent = new Intent(context, DeepLinkingActivity.class);
                    printsIntent.setData(Uri.parse(string));
                    printsIntent.putExtra("printsAndGiftsDeepLinkUrl", string);
                    printsIntent.putExtra("printsAndGiftsDeepLinkSource", "Push Notification");
                    intent = printsIntent;
                } else if (string.contains("internal://") || string.contains(this.deepLinkPrefix)) {
                    Intent deepLinkIntent = this.deepLinkRouter.getDeepLinkIntent(this.context, string, true);
                    // The stories tag is added only when the router produced an intent; a null
                    // result falls through to the app-launch fallback below.
                    if (string.contains("stories") && deepLinkIntent != null) {
                        deepLinkIntent.putExtra("stories_notification_tag", true);
                    }
                    intent = deepLinkIntent;
                } else if (Patterns.WEB_URL.matcher(string).matches()) {
                    Placeholder placeholder = this.placeholder;
                    Context context = this.context;
                    Objects.requireNonNull(placeholder);
                    Intent externalIntent = new Intent(context, ExternalLinkNotificationClickReceiver.class);
                    // buildNotification compares this action string to pick the pending-intent
                    // type, so the two must stay identical.
                    externalIntent.setAction("com.intent.action.External_Notification_Click");
                    externalIntent.putExtra("external_link_url_key", string);
                    intent = externalIntent;
                }
            }
            // Reached when there is no url, no rule matches, or the router returned null.
            if (intent == null) {
                intent = this.activityLauncher.createIntentForAppLaunch(this.context);
            }
            // The whole payload bundle, including "url", is copied onto whichever intent was
            // chosen, so the target can read every pushed key.
            intent.putExtras(bundle);
            this.activityConfig.applyIntent(intent);
        }
        return intent;
    }

    public Intent createViewIntent(String url, Bundle bundle) {
        Placeholder placeholder = this.placeholder;
        Uri parse = Uri.parse(url);
        Objects.requireNonNull(placeholder);
        // Extras and activityConfig are applied only when a bundle is given; a null bundle yields
        // a bare VIEW intent for the url.
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        if (bundle != null) {
            intent.putExtras(bundle);
            this.activityConfig.applyIntent(intent);
        }
        return intent;
    }

    /**
     * The expanded layout also shows the bitmap; the collapsed layout ignores it. Both set the
     * same title view.
     */
    public RemoteViews createRemoteViews(boolean expanded, CharSequence title, Bitmap bitmap) {
        RemoteViews remoteViews;
        if (expanded) {
            remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.stories_notification_content_big);
            remoteViews.setImageViewBitmap(R.id.ivStories_Ntf_Image, bitmap);
        } else {
            remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.stories_notification_content);
        }
        remoteViews.setTextViewText(R.id.ivStories_Ntf_StoriesTitle, title);
        return remoteViews;
    }
}
