package app.stories2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.bridato.syncdrive.android.model.util.AppInfo;
import com.minonia.android.features.flashbacks.FlashbackRegenerateBroadcast;
import com.minonia.android.features.stories.notification.StoriesNotificationBroadCast;

import intents.IntentFactory;
import intents.PendingIntentFactory;
import javax.inject.Inject;

/**
 * The intents of the story and flashback alarms (StoryAlarmScheduler sets them through
 * StorageUpgradeIntents) and the local broadcast that tells the screens a story changed.
 */
public class NotificationIntents {

    /**
     * One request code per alarm, so that each alarm keeps its own PendingIntent slot.
     */
    private static final int FLASHBACK_RC = 1;
    private static final int STORIES_RC = 2;
    private static final int ENHANCED_STORIES_RC = 3;

    private final Context context;
    private final PendingIntentFactory pendingIntentFactory;

    @Inject
    public NotificationIntents(Context context) {
        this(context, null, null, new PendingIntentFactory());
    }

    /**
     * The story module's form (StoryModuleFactory kind 0): the broadcasts go through the given
     * PendingIntentFactory.
     */
    public NotificationIntents(Context context, IntentFactory intentFactory, AppInfo appInfo,
                               PendingIntentFactory pendingIntentFactory) {
        this.context = context;
        this.pendingIntentFactory = pendingIntentFactory;
    }

    /**
     * The weekly flashback alarm: FlashbackRegenerateBroadcast regenerates the flashbacks.
     */
    public PendingIntent getFlashbackPendingIntent() {
        Intent intent = new Intent(context, FlashbackRegenerateBroadcast.class);
        return pendingIntentFactory.getBroadcast(context, FLASHBACK_RC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The local broadcast StoriesBroadcaster sends when stories are done, so the story screens
     * reload.
     */
    public Intent getStoryCompletionIntent() {
        return new Intent(context.getPackageName() + ".INTENT_ACTION_STORY_COMPLETION");
    }

    /**
     * The standard stories alarm: StoriesNotificationBroadCast opens the stories.
     */
    public PendingIntent getStoriesNotificationPendingIntent() {
        Intent intent = new Intent(context, StoriesNotificationBroadCast.class);
        return pendingIntentFactory.getBroadcast(context, STORIES_RC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The tag-enhanced stories alarm: the same receiver, with the action that opens the enhanced
     * stories.
     */
    public PendingIntent getEnhancedStoriesPendingIntent() {
        Intent intent = new Intent(context, StoriesNotificationBroadCast.class)
                .setAction("intent.action.TAG_ENHANCED_STORIES");
        return pendingIntentFactory.getBroadcast(context, ENHANCED_STORIES_RC, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
