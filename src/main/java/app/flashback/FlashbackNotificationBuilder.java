/*
 * Overrides UploadProgressNotification hooks to supply the flashback channel, content intent,
 * text, title, subtitle, number and extra customization, each chosen by the notification id passed
 * in. Id 6628864 gets the alert text, images and a tap intent. Id 6628868 gets only in-progress
 * text. Id 6628867 gets actions from NotificationActions and the number 16.
 */
package app.flashback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.account3.NotificationActions;
import app.account3.UploadProgressNotification;
import intents.IntentFactory;
import app.notification.NotificationBuilderWrapper;
import app.notification.NotificationChannelBuilder;

import com.bridato.syncdrive.android.ui.gui.activities.GridListViewPager;
import com.minonia.syncdrive.btcloud.R;

import java.util.Objects;

import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;
import notification.NotificationChannelItem;

public class FlashbackNotificationBuilder extends UploadProgressNotification {
    private final NotificationActions actionHandler;

    public FlashbackNotificationBuilder(Context context, IntentFactory intentFactory, PendingIntentFactory pendingIntentFactory, NotificationActions notificationActions, BuildVersionChecker buildVersionChecker) {
        super(context, intentFactory, pendingIntentFactory, buildVersionChecker);
        this.actionHandler = notificationActions;
    }

    @Override
    public NotificationChannelItem createChannel(NotificationChannelBuilder channelBuilder) {
        channelBuilder.setName(this.context.getString(R.string.channel_name_flashbacks));
        channelBuilder.setDescription(this.context.getString(R.string.channel_desc_flashbacks));
        channelBuilder.setBadge(false);
        return channelBuilder.build();
    }

    @Override
    public PendingIntent getContentIntent(int id) {
        // Only id 6628864 opens anything on tap, and every other id gets no content intent.
        if (id != 6628864) {
            return null;
        }
        Objects.requireNonNull(this.pendingIntentFactory);
        Intent intent = new Intent(this.context, GridListViewPager.class);
        // A unique action taken from the current time makes this Intent differ from earlier ones
        // under Intent.filterEquals, so it is not matched to a PendingIntent created before.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // Opens the gallery pager in a new task and clears any existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("flashback_enable", true);
        intent.putExtra("flashback_notification_tag", true);
        intent.putExtra("analytics_from_notification", true);
        intent.putExtra("adapter_type", "GALLERY");
        intent.putExtra("page_title", this.context.getString(R.string.fragment_params_picture_flashbacks));
        // 6628865 is the request code.
        return createPendingIntent(6628865, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public CharSequence getText(int id) {
        if (id == 6628864) {
            return this.context.getText(R.string.fb_alert_notification_msg);
        }
        // Any id other than 6628864 and 6628868 gets an empty string, not null.
        if (id != 6628868) {
            return "";
        }
        return this.context.getText(R.string.notification_context_flashbacks_generation_in_progress);
    }

    @Override
    public CharSequence getTitle(int id) {
        // The two ids that have their own text get no title, and every other id uses the
        // application label.
        if (id == 6628864 || id == 6628868) {
            return null;
        }
        return this.context.getText(R.string.application_label_notification);
    }

    @Override
    public CharSequence getSubtitle(int id) {
        return this.context.getText(R.string.application_label_notification);
    }

    @Override
    public void customize(NotificationBuilderWrapper builder, int id, CharSequence text, Object... moreVariables) {
        // Any id other than 6628864 and 6628867 is left unchanged.
        if (id != 6628864) {
            if (id == 6628867) {
                // For this id moreVariables[1] must be a Bundle or null, otherwise the cast throws
                // ClassCastException.
                this.actionHandler.buildNotification(this, builder, id, text, (Bundle) moreVariables[1], null);
            }
            return;
        }
        // For id 6628864 the caller must pass at least three extras, with a Bitmap or null at
        // index 1 and index 2; fewer extras throw ArrayIndexOutOfBoundsException.
        Bitmap image = (Bitmap) moreVariables[1];
        Bitmap bigImage = (Bitmap) moreVariables[2];
        builder.setLargeIcon(image);
        // Big picture and top priority are set only when a large image is given; the large icon is
        // always set.
        if (bigImage != null) {
            builder.setBigPicture(text, bigImage);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        // The delete intent carries id 6628866, the id FlashbackDismissNotification checks before
        // it records a dismissal.
        builder.setDeleteIntent(createCancelIntent(6628866, true));
    }

    @Override
    public int getNumber(int id) {
        // Only id 6628867 reports a number, fixed at 16, and every other id reports 0.
        if (id != 6628867) {
            return 0;
        }
        return 16;
    }
}
