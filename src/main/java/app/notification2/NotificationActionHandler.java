package app.notification2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bridato.syncdrive.android.ui.cast.CastNotificationService;
import com.bridato.syncdrive.android.ui.nab.util.ActivityLauncher;

import app.account3.NotificationActions;

/**
 * Carries out what a tap on a card notification's action asks for: opening the screen its data
 * names, the sources selection of a new folder's source type, or stopping the cast session.
 */
public class NotificationActionHandler {

    private final Context context;
    private final NotificationActions actions;
    private final ActivityLauncher activityLauncher;

    public NotificationActionHandler(Context context, NotificationActions actions, ActivityLauncher activityLauncher) {
        this.context = context;
        this.actions = actions;
        this.activityLauncher = activityLauncher;
    }

    /**
     * Opens the intent that the action's data carries, else the screen its "url" leads to, else
     * the app with the data as extras (NotificationActions.resolveIntent).
     */
    public void open(Bundle data) {
        Intent intent = data.getParcelable(Intent.EXTRA_INTENT);
        if (intent == null) {
            intent = actions.resolveIntent(data);
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void openSourcesSelection(String sourceTypePrefsKey) {
        activityLauncher.launchSourcesSelectionActivity(context, true, sourceTypePrefsKey);
    }

    /**
     * The cast notification's service ends the session and takes its notification down.
     */
    public void stopCasting() {
        Intent intent = new Intent(context, CastNotificationService.class);
        intent.setAction("CAST_CANCEL_NOTIFICATION");
        context.startService(intent);
    }
}
