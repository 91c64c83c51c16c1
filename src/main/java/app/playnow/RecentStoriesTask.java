/*
 * Builds a list of recent stories in the background and hands it to a callback after execution.
 * Regular stories are fetched when stories are enabled. The repository's first flashback is then
 * appended when flashbacks are enabled. Both switches are read from a FeatureManager fetched from
 * its provider at check time.
 */
package app.playnow;

import android.content.Context;

import app.callback5.NoOpTaskCallback;
import app.callback5.TaskCallback;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.stories.StoryRepository;
import features.stories.ui.StoryDataSource;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.features.stories.model.StoryDescriptionItem;
import com.minonia.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class RecentStoriesTask extends AsyncTask
{
  private final StoryDataSource storyProvider;
  private final StoryRepository flashbackProvider;
  private final TaskCallback<List<StoryDescriptionItem>> callback;
  private final Context context;
  private final javax.inject.Provider<FeatureManager> settingsProvider;

  public RecentStoriesTask(Logger logger, ModelHolder modelHolder, StoryDataSource storyDataSource, StoryRepository flashbackRepository, Context context, ConfigManager configManager, NoOpTaskCallback<List<StoryDescriptionItem>> taskCallback, javax.inject.Provider<FeatureManager> featureManagerProvider)
  {
    super(logger, modelHolder);
    storyProvider = storyDataSource;
    flashbackProvider = flashbackRepository;
    this.context = context;
    callback = taskCallback;
    settingsProvider = featureManagerProvider;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    // Without a context no lookup happens, and the callback receives null.
    if (context == null)
      return null;
    ArrayList items = new ArrayList();
    if (settingsProvider.get().isStoriesEnabled())
      items.addAll(storyProvider.getStories(6));
    mLog.d("RecentStoriesTask", "after stories list size = %d", new Object[] { Integer.valueOf(items.size()) });
    if (settingsProvider.get().isFlashbacksEnabled())
    {
      StoryDescriptionItem flashback = flashbackProvider.getFirstStory();
      if (flashback != null)
      {
        mLog.d("RecentStoriesTask", "flashback item is available !", new Object[0]);
        // A full list gives up its last story to make room for the flashback.
        if (items.size() == 6)
          items.remove(items.size() - 1);
        // The flashback always ends up last. For example, four stories plus a flashback give five
        // items, and six stories give five stories plus the flashback.
        items.add(flashback);
      }
    }
    mLog.d("RecentStoriesTask", "after stories and flashbacks list size = %d", new Object[] { Integer.valueOf(items.size()) });
    return items;
  }

  @Override
  protected void onPostExecute(Object result)
  {

    if (callback != null)
    {
      // The cast passes through a null result from a missing context.
      callback.onSuccess((List)result);
    }
  }
}
