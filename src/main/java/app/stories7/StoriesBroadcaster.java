/*
 * Sends two parameterless local broadcasts whose actions are prefixed with the app's package name.
 * Receivers must register for the same prefixed strings.
 */
package app.stories7;

import android.content.Context;
import android.content.Intent;

import broadcast.LocalBroadcastManager;

public class StoriesBroadcaster {

    private final Context context;
    private final LocalBroadcastManager localBroadcastManager;

    public StoriesBroadcaster(Context context, LocalBroadcastManager localBroadcastManager) {
        this.context = context;
        this.localBroadcastManager = localBroadcastManager;
    }

    public void sendStoryCompletion() {
        // With package com.example the action becomes com.example.INTENT_ACTION_STORY_COMPLETION.
        // The intent carries no extras.
        String storyIntentAction = context.getPackageName() + ".INTENT_ACTION_STORY_COMPLETION";
        Intent intent = new Intent(storyIntentAction);
        localBroadcastManager.getManager().sendBroadcast(intent);
    }

    public void sendStoriesChanged() {
        String storyIntentAction = context.getPackageName() + ".INTENT_ACTION_STORIES_CHANGED";
        Intent intent = new Intent(storyIntentAction);
        localBroadcastManager.getManager().sendBroadcast(intent);
    }
}
