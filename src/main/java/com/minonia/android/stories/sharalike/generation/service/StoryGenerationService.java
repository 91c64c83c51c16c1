/*
 * Runs story generation as a foreground intent service. onCreate makes the service foreground
 * using the notifier's notification and id, or only logs an error when no usable notification
 * exists. handleWork gives the story generator a new StoriesListener tied to each non-null intent,
 * and that listener reports back through this service's fields. onCreate reads foregroundNotifier,
 * so StoryGenerationServiceMembersInjector must fill the fields before it runs.
 */
package com.minonia.android.stories.sharalike.generation.service;

import android.app.Notification;
import android.content.Intent;

import app.stories5.StoryListener;
import app.stories7.StoriesBroadcaster;
import app.sync.api.NotificationProvider;
import app.sync.api.PreferenceStore;

import com.minonia.android.common.service.ForegroundIntentService;
import com.minonia.android.common.service.ServiceHelper;

/**
 * The story generation service.
 */
public class StoryGenerationService extends ForegroundIntentService {

    protected StoryListener storyGenerator;

    protected StoriesBroadcaster storyChangesHandler;

    protected NotificationProvider foregroundNotifier;

    protected PreferenceStore storyHelper;

    ServiceHelper serviceHelper;

    public StoryGenerationService() {
        super("StoryGenerationService");
    }

    @Override
    public ServiceHelper getServiceHelper() {
        return serviceHelper;
    }

    @Override
    public void handleWork(final Intent intent) {
        // A null intent is logged nowhere and gives the generator no listener.
        if (intent != null) {
            log.d("StoryGenerationService", "onHandleIntent(), action: %s, type: %s", intent.getAction(), intent.getType());
            storyGenerator.setListener(new StoriesListener(this, intent));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Notification notification = foregroundNotifier.getStoryNotification();

        // The extras check guards the two getString calls in the log line. Without a notification,
        // the service is not made foreground.
        if (notification != null && notification.extras != null) {
            log.d("StoryGenerationService", "showForegroundNotification(), text : %s, title: %s",
                    notification.extras.getString(Notification.EXTRA_TEXT), notification.extras.getString(Notification.EXTRA_TITLE));
            startForegroundCompatible(foregroundNotifier.getNotificationId(), notification);
        } else {
            log.e("StoryGenerationService", "showForegroundNotification() - notification null");
        }
    }
}
