package app.notification2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.account3.DefaultNotificationActionService;

/**
 * The card notifications' action service (NotificationPresenter's action ids): hands each action
 * to the NotificationActionHandler. "Later", "No thanks" and dismissals only close the
 * notification, which NotificationActionActivity does.
 */
public class NotificationIntentDispatcher extends DefaultNotificationActionService {

    private final NotificationActionHandler handler;

    public NotificationIntentDispatcher(Context context, NotificationActionHandler handler) {
        super(context);
        this.handler = handler;
    }

    @Override
    public void execute(int actionId, Intent data) {
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        switch (actionId) {
            // storage upgrade; the enable-data-class cards and their three buttons
            case 6563586:
            case 6566657:
            case 6566658:
            case 6566659:
            case 6566660:
            case 6566661:
            case 6566662:
            case 6566663:
            case 6566664:
            case 6566665:
            case 6566672:
            case 6566673:
            case 6566674:
                handler.open(extras);
                break;
            // the cast notification and its disconnect button
            case 6566401:
            case 6566402:
                handler.stopCasting();
                break;
            // "Yes" on the new folder notification
            case 6567169:
                handler.openSourcesSelection(extras.getString("sourceTypePrefsKey"));
                break;
            default:
                break;
        }
    }
}
