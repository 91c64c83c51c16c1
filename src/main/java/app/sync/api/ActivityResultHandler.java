/*
 * Contract for passing activity results to a handler and for starting playback of a media story
 * with two flags, a request code and playback options.
 */
package app.sync.api;

import android.content.Context;
import android.content.Intent;

import playback.PlaybackOptions;
import stories.MediaStoryData;

public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    void playStory(Context  context, MediaStoryData storyData, boolean flag1, boolean flag2, int requestCode, PlaybackOptions callback);
}
