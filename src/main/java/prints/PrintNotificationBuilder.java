/*
 * Builds the print notification channel and the content of print notifications on top of
 * UploadProgressNotification. The channel gets the print name and description, with badges turned
 * off. The subtitle is the app's notification label whatever the id is. Only id 6696981 is
 * customized: the builder, the id, the text and the Bundle found at moreVariables[1] go to the
 * injected NotificationActions.
 */
package prints;

import android.content.Context;
import android.os.Bundle;

import app.account3.NotificationActions;
import app.account3.UploadProgressNotification;
import app.lazy.BuildVersionChecker;
import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationChannelBuilder;
import intents.IntentFactory;
import intents.PendingIntentFactory;
import notification.NotificationChannelItem;

import com.minonia.syncdrive.btcloud.R;

/**
 * The print notifications (service key 102): the "prints" push message, id 6696981, built by the
 * notification actions from the push extras.
 */
public class PrintNotificationBuilder extends UploadProgressNotification {
    private final NotificationActions actionHandler;

    public PrintNotificationBuilder(Context context, IntentFactory intentFactory, PendingIntentFactory pendingIntentFactory,
                                    NotificationActions notificationActions, BuildVersionChecker buildVersionChecker) {
        super(context, intentFactory, pendingIntentFactory, buildVersionChecker);
        this.actionHandler = notificationActions;
    }

    @Override
    public NotificationChannelItem createChannel(NotificationChannelBuilder channelBuilder) {
        channelBuilder.setName(this.context.getString(R.string.channel_name_prints));
        channelBuilder.setDescription(this.context.getString(R.string.channel_desc_prints));
        channelBuilder.setBadge(false);
        return channelBuilder.build();
    }

    @Override
    public CharSequence getSubtitle(int id) {
        return this.context.getText(R.string.application_label_notification);
    }

    @Override
    public void customize(NotificationBuilderWrapper builder, int id, CharSequence text, Object... moreVariables) {
        // Any other id leaves the builder as it is. For 6696981, moreVariables needs at least two
        // entries with a Bundle or null at index 1, or the index or the cast throws; null is
        // passed as the last argument.
        if (id == 6696981) {
            this.actionHandler.buildNotification(this, builder, id, text, (Bundle) moreVariables[1], null);
        }
    }

    /** The push notification is cancelled when tapped (16), as the other features' pushes are. */
    @Override
    public int getNumber(int id) {
        // Every id other than 6696981 gets 0.
        return id == 6696981 ? 16 : 0;
    }
}
