/*
 * Loads every item of a list query page by page, adds each final page to a SelectionHandler, then
 * tells the listener to resume sharing. startPaging registers the task with
 * AddCollectionSelectionState, which gives it an id and stops the previous task's paging. It then
 * creates a paging mechanism and requests the first page. The paging mechanism reports pages
 * through onItemsLoaded. For the active task, final pages not served from the RAM cache are added
 * by a background ResultListPublishTask. That task's onPostExecute requests the next page or, when
 * all items are in, calls resumeShare. Both listener calls cast the listener to
 * ShareOptionsHelper.
 */
package app.playnow;

import app.adapters.factory.PagingMechanismFactory;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.query2.QueryLogicHelper;
import app.share2.ShareOptionsHelper;
import app.lazy.ModelHolder;

import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongGroupsDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.model.util.SelectionHandler;
import com.bridato.syncdrive.android.ui.adapters.DynamicListsPagingMechanism;
import com.minonia.android.util.Logger;
import com.minonia.mobilecomponents.android.clientsync.datalayer.conn.dto.SortInfoDto;

import java.util.List;

public class AddCollectionToSelectionTask
  implements DescriptionLoadListener<DescriptionItem>
{
  private final Logger logger;
  private final SelectionHandler dataStore;
  private final PagingMechanismFactory loader;
  protected DescriptionView listView;
  protected ListQueryDto listQuery;
  /**
   * Set by startPaging and nulled by cancelPaging or by AddCollectionSelectionState when a newer
   * task starts; once null, no further pages are requested.
   */
  protected DynamicListsPagingMechanism pagingMechanism;
  private final SelectionTaskListener listener;
  private final ModelHolder taskExecutor;
  private final AddCollectionSelectionState selectionState;
  /**
   * Stays -1 until AddCollectionSelectionState assigns an id in startPaging.
   */
  private volatile int taskId = -1;

  public AddCollectionToSelectionTask(Logger logger, ModelHolder modelHolder, SelectionHandler selectionHandler, PagingMechanismFactory pagingMechanismFactory, QueryLogicHelper queryLogicHelper, DescriptionView descriptionView, List<DescriptionItem> items, AddCollectionSelectionState selectionState, SelectionTaskListener listener, boolean songGroups, ListQueryDto query)
  {
    this.logger = logger;
    taskExecutor = modelHolder;
    dataStore = selectionHandler;
    loader = pagingMechanismFactory;
    listView = descriptionView;
    this.selectionState = selectionState;
    this.listener = listener;
    // A copy of the caller's query; for song groups it is replaced entirely below.
    listQuery = new ListQueryDto(query);
    if (songGroups)
    {
      // The query is rebuilt from the items. ALBUMS, ARTISTS and GENRES map to song queries sorted
      // ascending by group field, title and name. For example, ALBUMS becomes
      // SONG_WITH_SPECIFIC_ALBUM sorted by album, title, name. Other types keep their type and get
      // a sort with only the sort type set.
      listQuery = queryLogicHelper.buildSongGroupsQuery(items);
      SortInfoDto sortInfo = new SortInfoDto();
      sortInfo.setSortType("asc,asc,asc");
      if ("ALBUMS".equals(listQuery.getTypeOfItem()))
      {
        sortInfo.setField("album,title,name");
        listQuery.setTypeOfItem("SONG_WITH_SPECIFIC_ALBUM");
      }
      else if ("ARTISTS".equals(listQuery.getTypeOfItem()))
      {
        sortInfo.setField("artist,title,name");
        listQuery.setTypeOfItem("SONG_WITH_SPECIFIC_ARTIST");
      }
      else if ("GENRES".equals(listQuery.getTypeOfItem()))
      {
        sortInfo.setField("genre,title,name");
        listQuery.setTypeOfItem("SONG_WITH_SPECIFIC_GENRE");
      }
      listQuery.setSorting(sortInfo);
    }
  }

  /**
   * True only if every item is a SongGroupsDescriptionItem and none has type PLAYLISTS; an empty
   * list returns true.
   */
  public static boolean containsOnlySongGroups(List<DescriptionItem> items)
  {
    for (DescriptionItem item : items)
    {
      if (!(item instanceof SongGroupsDescriptionItem))
        return false;
      if ("PLAYLISTS".equals(((SongGroupsDescriptionItem)item).getTypeOfItem()))
        return false;
    }
    return true;
  }

  @Override
  public void onItemsLoaded(boolean firstFlag, int position, DescriptionContainer<DescriptionItem> container, boolean secondFlag)
  {
    Object[] args = new Object[4];
    args[0] = Boolean.valueOf(firstFlag);
    args[1] = Integer.valueOf(position);
   args[2] = String.valueOf(container);
    args[3] = Boolean.valueOf(secondFlag);
    logger.d("AddCollectionToSelectionTask", "dataSetChanged(%b, %d, %s, %b)", args);
    // Pages arriving after a newer task was registered are dropped.
    if (!selectionState.isActive(this))
    {
      logger.d("AddCollectionToSelectionTask", "Outdated task; Ignoring dataSetChanged", new Object[0]);
     return;
    }
    // Only a complete, final container that did not come from the RAM cache is published; any
    // other call does nothing.
    if ((container != null)&&(container.getResultList() != null)&& (container.isFinalContainer())&&(!container.isFromRamCache())){
      // With no activity the chain ends here: no items are added and no next page is requested.
      if (listView.getActivity() ==null) {
        return;
      }
      new ResultListPublishTask(container, logger, taskExecutor).execute(new Void[0]);
    }
  }

  @Override
  public void onRefreshComplete() {
  }

  @Override
  public void onLoadError(Exception exception, boolean flag)
  {
    Object[] args = new Object[1];
    args[0] = exception;
    logger.d("AddCollectionToSelectionTask", "dataSetNotProvided(%s)", args);
    if (listener != null)
    {
      SelectionTaskListener selectionListener = listener;
      DescriptionView view =listView;
      ((ShareOptionsHelper)selectionListener).onLoadFailed(view, exception);
    }
  }

  @Override
  public String[] getItemUids(int position)
  {
    return null;
  }

  /**
   * Clears and notifies before dropping the reference, so the list sees empty data and no further
   * page can be requested.
   */
  public void cancelPaging()
  {
    if (pagingMechanism != null)
    {
      pagingMechanism.clearData();
      pagingMechanism.onDataChanged();
      pagingMechanism = null;
    }
  }

  public void startPaging()
  {
    // The id is assigned before paging starts, so the first page already passes the isActive
    // check.
    selectionState.assignTaskId(this);
  pagingMechanism = loader.createPagingMechanism(listView, this, listQuery, true, true);
    DynamicListsPagingMechanism pagingMechanism2 = pagingMechanism;
    int startItem;
    // A start item of 0 is treated as 1; for example, 0 becomes 1 and 25 stays 25.
    if (listQuery.getStartItem() == 0)
      startItem = 1;
    else
      startItem = this.listQuery.getStartItem();
    pagingMechanism2.refreshList(startItem);
  }

  public int getTaskId()
  {
    return taskId;
  }

  public void setTaskId(int taskId)
  {
    this.taskId = taskId;
  }

  public static abstract interface SelectionTaskListener
  {
    void onLoadFailed(DescriptionView descriptionView, Exception e);

    void resumeShare(DescriptionView descriptionView);
  }

  // Adds the loaded items to the selection and requests the next page until all items are in.
  private class ResultListPublishTask extends AsyncTask
  {
    private final DescriptionContainer<DescriptionItem> container;

    public ResultListPublishTask(DescriptionContainer<DescriptionItem> container, Logger logger, ModelHolder modelHolder)
    {
      super(logger, modelHolder);
      this.container = container;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
      if (container != null)
        dataStore.addItems2(container.getResultList());
      return null;
    }

    @Override
    public void onPostExecute(Object result)
    {
      // Example: start 1, end 50, total 120 requests the page from 50 onward. A page whose start
      // equals its end ends the loop even below the total.
      int endItem = container.getEndItem();
      int totalCount = container.getTotalCount();
      if ((endItem < totalCount) && (container.getStartItem() != container.getEndItem()))
      {
        // A cancelled task stops here without calling resumeShare.
        if (pagingMechanism == null)
          return;
        pagingMechanism.refreshList(container.getEndItem());
        return;
      }
      if (listener != null)
        ((ShareOptionsHelper)listener).resumeShare(listView);
    }
  }
}
