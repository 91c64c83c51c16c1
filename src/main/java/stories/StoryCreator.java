package stories;

import android.app.Activity;

import java.util.List;

import transfer.BundleTaskListener;

/**
 * Saves a story's media items as a new story under the given title; the listener is told the
 * outcome, and source names where the story comes from ("Cloud" for the cloud data screens).
 */
public interface StoryCreator {
    void saveStory(List<?> items, String title, Activity activity, boolean showProgress, boolean showResult,
                   BundleTaskListener listener, String source);
}
