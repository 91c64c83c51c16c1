/*
 * Playback options object that keeps only the task listener; the delegate and activity arguments
 * are accepted but not stored.
 */
package app.stories2;

import android.app.Activity;

import playback.PlaybackOptions;
import transfer.BundleTaskListener;

class ActivityCallback implements PlaybackOptions {
   final BundleTaskListener callback;

   ActivityCallback(StoryActivityDelegate delegate, Activity activity, BundleTaskListener callback) {
      this.callback = callback;
   }
}
