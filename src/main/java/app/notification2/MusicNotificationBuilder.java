/*
 * Builds intents and player notification views from the context and two collaborators: the
 * NameProvider supplies the status screen's action strings, and the WarningIntentFactory supplies
 * an error code's warning screen. The activity intents carry FLAG_ACTIVITY_NEW_TASK so they can be
 * started from outside an activity. buildRemoteViews wires each player button to a MusicService
 * action through pending intents that the caller's notification builder creates. No method keeps
 * state between calls.
 */
package app.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.musicplayer.MusicPlayerListener;
import com.bridato.syncdrive.android.ui.musicplayer.MusicService;
import com.minonia.syncdrive.btcloud.R;

import app.notification.AbstractNotificationBuilder;
import app.query.NameProvider;
import app.warning.WarningIntentFactory;

/**
 * The intents that NotificationPresenter's notifications open (transfer status, launched screens,
 * the warning screen of an error code) and the music player notification's views.
 */
public class MusicNotificationBuilder {

    final Context context;
    /**
     * Its getTitle, getSubtitle and getDescription strings are used as intent actions, not display
     * text, and createStatusIntent picks one by notification id.
     */
    private final NameProvider statusActions;
    private final WarningIntentFactory warningIntentFactory;

    public MusicNotificationBuilder(Context context, NameProvider statusActions, WarningIntentFactory warningIntentFactory) {
        this.context = context;
        this.statusActions = statusActions;
        this.warningIntentFactory = warningIntentFactory;
    }

    /**
     * The transfer status screen for a progress notification: uploads (6558724, 6558725, 6558753),
     * downloads (6559553), restore downloads (6559524) and the message restore (6559569).
     */
    public Intent createStatusIntent(int id) {
        String action;
        // Example: id 6559553 gives the subtitle action, while 6558724, or any id not listed,
        // falls through to the title action.
        if (6559569 == id) {
            action = statusActions.getDescription();
        } else if (6559524 == id || 6559553 == id) {
            action = statusActions.getSubtitle();
        } else {
            action = statusActions.getTitle();
        }
        // The status activity is named by a class-name string, so renaming or moving it breaks
        // this intent only at run time.
        Intent intent = new Intent(action).setClassName(context,
                "com.bridato.syncdrive.android.ui.gui.activities.UploadDownloadStatusActivity");
        // CLEAR_TOP brings an existing status screen forward instead of stacking another copy on
        // top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This flag is what tells 6559524 apart from 6559553, since both get the subtitle action;
        // it is false for every other id.
        intent.putExtra("is_restore", 6559524 == id);
        return intent;
    }

    public Intent createLaunchIntent(Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * The warning screen of the error code; null for codes that have none.
     */
    public Intent createDeepLinkIntent(String errorCode) {
        Intent intent = warningIntentFactory.getWarningIntent(context, errorCode);
        // A null from the factory is passed back as it is, so callers must check the result before
        // using it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The player notification: album art, song and artist, play/pause by the state, skip and stop,
     * each button a MusicService action.
     */
    public RemoteViews buildRemoteViews(AbstractNotificationBuilder notification, MusicPlayerListener.State state, boolean expanded,
                                        SongDescriptionItem song, Bitmap albumArt) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                expanded ? R.layout.music_notification_big : R.layout.music_notification);
        if (albumArt != null) {
            views.setImageViewBitmap(R.id.album_art_image, albumArt);
        } else {
            // Without art the image view is removed from the layout rather than left as an empty
            // space.
            views.setViewVisibility(R.id.album_art_image, View.GONE);
        }
        // With no song, the layout's own title and artist texts stay as inflated.
        if (song != null) {
            views.setTextViewText(R.id.song_title, song.getTitle());
            views.setTextViewText(R.id.artist_title, song.getAuthor());
        }
        // Preparing counts as playing, so the button already shows pause while a song loads.
        boolean playing = MusicPlayerListener.State.Playing == state || MusicPlayerListener.State.Preparing == state;
        views.setImageViewResource(R.id.music_notification_toggle,
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        // Each button has its own request code and its own action, so the three pending intents
        // stay distinct.
        views.setOnClickPendingIntent(R.id.music_notification_toggle,
                createServiceIntent(notification, 6564097, MusicService.ACTION_TOGGLE_PLAYBACK));
        views.setOnClickPendingIntent(R.id.music_notification_next,
                createServiceIntent(notification, 6564098, MusicService.ACTION_SKIP_TO_NEXT));
        views.setOnClickPendingIntent(R.id.music_notification_close,
                createServiceIntent(notification, 6564099, MusicService.ACTION_STOP));
        return views;
    }

    private PendingIntent createServiceIntent(AbstractNotificationBuilder notification, int requestCode, String action) {
        Intent intent = new Intent(context, MusicService.class).setAction(action);
        // FLAG_UPDATE_CURRENT refreshes a matching pending intent that already exists instead of
        // making another. FLAG_IMMUTABLE stops the receiver from changing the intent, and newer
        // Android versions require some mutability flag here.
        return notification.createPendingIntent(requestCode, 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
