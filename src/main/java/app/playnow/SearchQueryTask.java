/*
 * Builds grid sections for a list query in the background through SectionProvider.createSections.
 * The resulting SparseArray of sections is passed to the callback after execution, if a callback
 * was given.
 */
package app.playnow;

import android.util.SparseArray;

import app.adapters.factory.SectionedGridAdapter;
import app.callback5.TaskCallback;
import app.clientsync.query.ClientSyncQueryService;
import app.deeplink.SectionProvider;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.minonia.android.util.Logger;
import ui.sectiontitle.SectionTitleFormatter;

public class SearchQueryTask  extends AsyncTask
{
  Logger logger;
  protected TaskCallback<SparseArray<SectionedGridAdapter.Section>> callback;
  ListQueryDto query;
  SectionProvider loader;
  SectionTitleFormatter resultHandler;

  public SearchQueryTask(Logger logger, ModelHolder modelHolder, ClientSyncQueryService queryService, SectionProvider sectionProvider, ListQueryDto query, TaskCallback<SparseArray<SectionedGridAdapter.Section>> callback, SectionTitleFormatter titleFormatter)
  {
    super(logger, modelHolder);
    this.logger = logger;
    loader = sectionProvider;
    this.callback = callback;
    this.query = query;
    resultHandler =titleFormatter;
  }

  @Override
  protected Object doInBackground(Object[] params)
  {
    // Whatever createSections returns, including null, reaches the callback unchanged.
    return loader.createSections(query);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    SparseArray sections = (SparseArray)result;
    if (callback != null)
        callback.onSuccess(sections);
  }
}
