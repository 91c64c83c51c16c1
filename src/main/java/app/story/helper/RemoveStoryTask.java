package app.story.helper;

import android.os.AsyncTask;

import java.util.List;

/**
 * Removes the given media ids from every stored story off the main thread, then tells the story
 * screens when a row went.
 */
class RemoveStoryTask extends AsyncTask<List<String>, Void, Integer> {
    private final StoryDbHelper helper;

    RemoveStoryTask(StoryDbHelper helper) {
        this.helper = helper;
    }

    @Override
    protected Integer doInBackground(List<String>... idLists) {
        return helper.removeStoryDescriptionItems2(idLists[0]);
    }

    @Override
    protected void onPostExecute(Integer count) {
        helper.notifyIfDeleted(count);
    }
}
