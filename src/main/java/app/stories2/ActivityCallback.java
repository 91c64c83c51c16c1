package app.stories2;

import android.app.Activity;

import dialogs.DialogCallback;
import transfer.BundleTaskListener;

/**
 * Keeps only the task listener. The delegate and activity are accepted but not stored.
 */
class ActivityCallback implements DialogCallback {
   final BundleTaskListener callback;

   ActivityCallback(StoryActivityDelegate delegate, Activity activity, BundleTaskListener callback) {
      this.callback = callback;
   }
}
