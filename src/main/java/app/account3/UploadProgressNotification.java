/*
 * Base builder for upload and download progress notifications. Subclasses get a fixed cloud icon,
 * the application notification title and empty text, and build their custom content through
 * buildRemoteViews. That method fills a RemoteViews layout with headline text, optional
 * remaining-time text and a progress bar from 0 to 100, and picks the text color for day or night
 * mode.
 */
package app.account3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import com.minonia.syncdrive.btcloud.R;

import intents.IntentFactory;
import app.notification.AbstractNotificationBuilder;
import intents.PendingIntentFactory;
import app.lazy.BuildVersionChecker;

public abstract class UploadProgressNotification extends AbstractNotificationBuilder {
    private final BuildVersionChecker settings2;

    public UploadProgressNotification(Context context, IntentFactory intentFactory,
                                      PendingIntentFactory pendingIntentFactory, BuildVersionChecker settings2) {
        super(context, intentFactory, pendingIntentFactory);
        this.settings2 = settings2;
    }

    @Override
    public int getIcon(int key) {
        return R.drawable.asset_notification_cloud;
    }

    @Override
    public CharSequence getTitle(int key) {
        return context.getText(R.string.application_label_notification);
    }

    @Override
    public CharSequence getText(int key) {
        return "";
    }

    /**
     * progress is drawn against a fixed maximum of 100, so callers pass a percentage; for example,
     * 250 of 1000 bytes is passed as 25. A null bigText leaves that view's text and color as the
     * layout defines them.
     */
    protected RemoteViews buildRemoteViews(int layout, int progress, CharSequence bigText, CharSequence remainingText) {

        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layout);
        int color = Color.BLACK;
        // Only the night bits of uiMode are examined; any value other than UI_MODE_NIGHT_YES,
        // undefined included, keeps black text.
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                color = Color.WHITE;
                break;
        }

        if (bigText != null) {
            remoteViews.setTextColor(R.id.upload_download_big_text, color);
            remoteViews.setTextViewText(R.id.upload_download_big_text, bigText);
        }
        if (remainingText != null) {
            remoteViews.setTextColor(R.id.upload_download_remaining_time, color);
            remoteViews.setTextViewText(R.id.upload_download_remaining_time, remainingText);
            remoteViews.setViewVisibility(R.id.upload_download_remaining_time, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift when
            // remaining text later appears.
            remoteViews.setViewVisibility(R.id.upload_download_remaining_time, View.INVISIBLE);
        }
        remoteViews.setProgressBar(R.id.upload_download_progress, 100, progress, false);
        // On API level 31 and newer, every child view of app_logo is removed.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            remoteViews.removeAllViews(R.id.app_logo);
        }
        return remoteViews;
    }
}
