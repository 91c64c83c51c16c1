/*
 * Routes story playback and activity results to an ActivityResultHandler. The handler is fetched
 * from its provider on each call, not at construction. Of the constructor arguments, only that
 * provider is kept.
 */
package app.stories2;

import android.app.Activity;
import android.content.Intent;

import app.alarm.StorageUpgradeIntents;
import app.sync.api.ActivityResultHandler;
import app.toast.ToastHelper;

import broadcast.LocalBroadcastManager;
import links.LinkHelper;
import stories.MediaStoryData;
import transfer.BundleTaskListener;

public class StoryActivityDelegate {
   private javax.inject.Provider<ActivityResultHandler> dialogProvider;

   public StoryActivityDelegate(
      javax.inject.Provider<ActivityResultHandler> dialogProvider, StoryDescriptionCache descriptionCache, LocalBroadcastManager broadcastManager, LinkHelper linkHelper, ToastHelper toastHelper, StorageUpgradeIntents storageUpgradeIntents
   ) {
      this.dialogProvider = dialogProvider;
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.dialogProvider.get().onActivityResult(requestCode, resultCode, data);
   }

   public void showDialog(MediaStoryData storyData, boolean primaryFlag, boolean secondaryFlag, Activity activity, BundleTaskListener listener) {
      // Wraps the listener in an ActivityCallback before handing it over; both flags pass through
      // unchanged and 12 is passed as a fixed argument.
      this.dialogProvider.get().playStory(activity, storyData, primaryFlag, secondaryFlag, 12, new ActivityCallback(this, activity, listener));
   }
}
