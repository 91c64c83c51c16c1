/*
 * Base decorator that fills a NotificationBuilderWrapper from per-id hooks. Subclasses must supply
 * text, title, icon and a final customize step, and may override the optional hooks that have
 * defaults. decorate resolves the text, applies the common fields through applyDefaults, and then
 * hands over to customize. The remaining helpers build PendingIntents that either target the
 * caller's intent or route through NotificationActionActivity.
 */
package app.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minonia.android.notification.actionservice.NotificationActionActivity;

import intents.IntentFactory;
import intents.PendingIntentFactory;

public abstract class AbstractNotificationBuilder implements NotificationDecorator {

    protected final Context context;

    protected final IntentFactory intentFactory;

    protected final PendingIntentFactory pendingIntentFactory;

    public AbstractNotificationBuilder(Context context, IntentFactory intentFactory, PendingIntentFactory pendingIntentFactory) {
        this.context = context;
        this.intentFactory = intentFactory;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    public abstract CharSequence getText(int id);

    public abstract CharSequence getTitle(int id);

    public abstract int getIcon(int id);

    /**
     * Runs last in decorate, so whatever it sets overrides the defaults. text is the resolved
     * text, and params still includes params[0].
     */
    public abstract void customize(NotificationBuilderWrapper builder, int id, CharSequence text, Object... params);

    /**
     * Used as the ticker text, and falls back to the title unless overridden.
     */
    public CharSequence getSubtitle(int id) {
        return getTitle(id);
    }

    /**
     * A positive result is passed to setFlags, so it is OR'd into Notification.flags at build
     * time. With the default 0, no flags are set.
     */
    public int getNumber(int id) {
        return 0;
    }

    /**
     * Consulted only when the text comes from getText. The result is passed as setContentText's
     * big-text switch, not to setOngoing.
     */
    public boolean isOngoing(int id) {
        return false;
    }

    public PendingIntent getContentIntent(int id) {
        return null;
    }

    public PendingIntent getDeleteIntent(int id) {
        return null;
    }

    /**
     * Sets the title, icon, text, ticker and a timestamp of the current time. It then applies the
     * flags and the click intent from the optional hooks.
     */
    private void applyDefaults(final NotificationBuilderWrapper builder, final int id, final CharSequence originalText, final boolean ongoing) {
        builder.setContentTitle(getTitle(id));
        builder.setSmallIcon(getIcon(id));
        builder.setContentText(originalText, ongoing);
        builder.setTicker(getSubtitle(id));
        builder.setShowWhen(true);
        builder.setWhen(System.currentTimeMillis());

        int number = getNumber(id);
        if (number > 0) {
            builder.setFlags(number);
        }

        // A non-null getDeleteIntent result becomes the content intent, and getContentIntent is
        // then not consulted.
        final PendingIntent intent = getDeleteIntent(id);
        if (intent != null) {
            builder.setContentIntent(intent);
        } else {
            final PendingIntent pendingIntent = getContentIntent(id);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
        }
    }

    /**
     * Synchronized, so concurrent decorate calls on one instance run one at a time. A
     * non-CharSequence params[0] throws ClassCastException.
     */
    @Override
    public final synchronized NotificationBuilderWrapper decorate(final NotificationBuilderWrapper builder, final int id, final Object... params) {
        // Stays false when the caller supplies text. Text passed in params[0] is therefore always
        // set as plain content text; for example, params ("Done") gives plain text "Done" with no
        // big-text style.
        boolean ongoing = false;
        CharSequence originalText = params != null && params.length > 0 ? (CharSequence) params[0] : null;
        // without a text parameter the text of the notification id is used
        if (originalText == null || originalText.length() == 0) {
            originalText = getText(id);
            if (originalText != null && originalText.length() > 0) {
                ongoing = isOngoing(id);
            }
        }
        applyDefaults(builder, id, originalText, ongoing);
        customize(builder, id, originalText, params);

        return builder;
    }

    // action types: 0 broadcast receiver, 1 activity, 2 service
    public final PendingIntent createPendingIntent(int actionId, int actionType, Intent actionIntent, int flags) {
        // if actionIntent is null, assume that it has to launch the activity anyway
        if (actionIntent == null) {
            // A null intent falls back to an activity intent through NotificationActionActivity
            // with auto-cancel on. The given actionType and flags are not used in that case.
            return createActionIntent(actionId, null, true);
        }
        
        // The extra is written into the caller's own Intent object, so the caller sees it too.
        actionIntent.putExtra("extra_notification_notify_action_id", actionId);

        PendingIntent pendingIntent = null;
        // actionId doubles as the request code, so pending intents for different actionIds stay
        // distinct. An unknown actionType falls to default and returns null.
        switch (actionType) {
            case 1:
                pendingIntent = PendingIntent.getActivity(context, actionId, actionIntent, flags);
                break;
            case 2:
                pendingIntent = PendingIntent.getService(context, actionId, actionIntent, flags);
                break;
            case 0:
                pendingIntent = PendingIntent.getBroadcast(context, actionId, actionIntent, flags);
                break;
            default:
                break;
        }
        return pendingIntent;
    }

    /**
     * Launches NotificationActionActivity with the auto-cancel flag. The Bundle is merged
     * afterwards, so a params key with the same name overrides that flag.
     */
    public final PendingIntent createActionIntent(int actionId, Bundle params, boolean autoCancel) {
        // prepare activity intent
        final Intent intent = new Intent(context, NotificationActionActivity.class);
        intent.putExtra("extra_post_action_notification_cancel", autoCancel);

        // add extra data, if present
        if (params != null) {
            intent.putExtras(params);
        }

        // Type 1 yields an activity intent. FLAG_UPDATE_CURRENT replaces the extras of an existing
        // pending intent with the same actionId, so the latest params win.
        return createPendingIntent(actionId, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same as createActionIntent with no extra data.
     */
    public final PendingIntent createCancelIntent(int actionId, boolean autoCancel) {
        return createActionIntent(actionId, null, autoCancel);
    }
}
