/*
 * Backs a list of play-now items whose rows come from a paging mechanism, queried with the item
 * type "PLAY_NOW_ITEM". Each change reported by PlayNowDatabase schedules a delayed reload on the
 * main thread. The paging mechanism reports back through the DescriptionLoadListener methods,
 * which redraw the list on the UI thread. getView binds each row through the shared visitor and
 * marks the playing item with its time text, a badge, selection state and a favourite icon.
 * Callers must call release when done, so the database listener and any pending reload are
 * dropped.
 */
package com.bridato.syncdrive.android.ui.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.bridato.syncdrive.android.model.datalayer.gui.endpoints.tasks.PlayNowTask;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionContainer;
import com.bridato.syncdrive.android.model.gui.description.dto.DescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.PlayNowDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.SongDescriptionItem;
import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.DateAndUrlConverter;
import com.bridato.syncdrive.android.model.util.PlayNowDatabase;
import com.bridato.syncdrive.android.ui.gui.activities.ActionProvider;
import com.bridato.syncdrive.android.ui.musicplayer.RecentlyPlayedFragment;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;
import app.adapters.factory.PagingMechanismFactory;
import app.callback5.AbstractTaskCallback;
import app.config4.ConfigManager;
import app.description2.DescriptionLoadListener;
import app.description2.DescriptionView;
import app.tasks.factory.ItemTaskFactory;
import app.visibility.VisibilityBinder;
import cache.validation.DescriptionListener;
import list.viewholder.ItemViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@AutoFactory(allowSubclasses = true)
public class PlayNowAdapter extends BaseContextAdapter implements DescriptionLoadListener<DescriptionItem> {

    /**
     * Placeholder drawn for positions the paging mechanism returns null for. Being static, every
     * new adapter replaces it.
     */
    protected static PlayNowDescriptionItem defaultItem;

    /**
     * Text shown in the length view of the playing row, built as current position then total
     * duration. It is set by updateNowPlaying and setPlaybackInfo.
     */
    protected String timeText = "";

    /**
     * Row positions toggled by toggleSelection. They are only shown while selectionEnabled is
     * true.
     */
    protected Set<Integer> selectedPositions = new HashSet<>();

    /**
     * The single task started by submitItems. It is cancelled and replaced on the next call.
     */
    protected PlayNowTask pendingTask;

    /**
     * Matched by equals against each row's item in getView. While it is null, no row is marked as
     * playing and the footer view is hidden.
     */
    protected PlayNowDescriptionItem currentItem;

    protected ActionProvider callback;

    protected DescriptionListener visitor;

    protected LayoutInflater inflater;

    private final DescriptionView host;

    private final DateAndUrlConverter timeFormatter;

    private final ItemTaskFactory helper;

    private final VisibilityBinder tagBinder;

    /**
     * Kept as one instance so removeCallbacks can cancel an already posted reload, both in the
     * listener and in release.
     */
    private Runnable refreshRunnable = new Runnable() {

        @Override
        public void run() {
            refresh();
        }
    };

    private final PlayNowDatabase notifier;

    protected PlayNowDatabase.PlayNowListener observer;

    /**
     * Bound to the main looper, so refresh always runs on the UI thread whichever thread reports a
     * database change.
     */
    private Handler mainHandler;

    protected ListQueryDto query;

    private final DynamicListsPagingMechanism pagingMechanism;
    /**
     * Package-private flag read by getView to show or hide each row's selection view.
     */
    boolean selectionEnabled;

    public PlayNowAdapter(
            @Provided Logger logger,
            @Provided ConfigManager configManager,
            @Provided DateAndUrlConverter timeFormatter,
            @Provided PagingMechanismFactory pagingMechanismFactory,
            @Provided ItemTaskFactory helper,
            @Provided VisibilityBinder tagBinder,
            @Provided DescriptionListener visitor,
            @Provided PlayNowDatabase notifier,
            DescriptionView host,
            ActionProvider callback) {
        super(host.getActivity(), logger);
        this.host = host;
        Activity activity = host.getActivity();
        this.timeFormatter = timeFormatter;
        this.helper = helper;
        this.tagBinder = tagBinder;
        this.callback = callback;
        // The inflater comes from the host's activity, so rows are inflated with that activity's
        // theme.
        inflater = LayoutInflater.from(activity);
        mainHandler = new Handler(Looper.getMainLooper());
        // Builds the placeholder with the display title of a fresh DescriptionItem and an index of
        // 0.
        SongDescriptionItem songDescriptionItem = new SongDescriptionItem();
        songDescriptionItem.setTitle(new DescriptionItem().getDisplayedTitle());
        defaultItem = new PlayNowDescriptionItem(songDescriptionItem, 0);
        this.visitor = visitor;
        this.notifier = notifier;
        query = new ListQueryDto();
        query.setTypeOfItem("PLAY_NOW_ITEM");
        // This adapter is passed as the load listener, so loads started by the paging mechanism
        // end in onItemsLoaded or onLoadError.
        pagingMechanism = pagingMechanismFactory.createPagingMechanism(host, this, query, false, false);
        observer = new PlayNowDatabase.PlayNowListener() {
            @Override
            public void onPlayNowChanged(PlayNowDatabase playNowDatabase) {
                PlayNowAdapter.this.logger.debug("PlayNowAdapter", "PlayNowObserver().updated()");
                // Debounce bursts of changes into a single reload
                mainHandler.removeCallbacks(refreshRunnable);
                // For example, three changes 40 ms apart produce one refresh, run 100 ms after the
                // last change.
                mainHandler.postDelayed(refreshRunnable, 100L);
            }
        };
        // Stays registered until release calls unregister; until then the database holds this
        // adapter through the listener.
        notifier.register(observer);
    }

    @Override
    public void onRefreshComplete() {
        logger.debug("PlayNowAdapter", "dataSetChanged().called");
        // Skips the redraw when the host has no activity. runOnUiThread runs at once on the UI
        // thread and posts otherwise.
        if (host != null && host.getActivity() != null) {
            host.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

    }

    @Override
    public void onItemsLoaded(boolean refresh, int scrollType, DescriptionContainer<DescriptionItem> results, boolean isFull) {
        // Only loads with isFull false trigger a redraw here; full loads cause no notification
        // from this method.
        if (!isFull) {
            onRefreshComplete();
        }
    }

    @Override
    public void onLoadError(Exception e, boolean fromCache) {
        // A failed load still redraws the list, so rows reflect the paging mechanism's current
        // state.
        onRefreshComplete();
    }

    @Override
    public String[] getItemUids(int position) {
        return null;
    }

    public void clearSelection() {
        if (selectedPositions != null) {
            selectedPositions.clear();
            logger.i("PlayNowAdapter", "positions cleared");
        }
    }

    public void submitItems(List<PlayNowDescriptionItem> items) {
        // Cancels the earlier task first, so only the latest list is processed.
        if (pendingTask != null) {
            pendingTask.cancel();
            pendingTask = null;
        }
        AbstractTaskCallback<Object> callback = new AbstractTaskCallback<Object>() {
            @Override
            public boolean handleError(Exception e) {
                if (PlayNowAdapter.this.callback != null)
                    ((RecentlyPlayedFragment) PlayNowAdapter.this.callback).showProgressDialog();
                return true;
            }

            @Override
            public void onSuccess(Object container) {
                if (PlayNowAdapter.this.callback != null)
                    ((RecentlyPlayedFragment) PlayNowAdapter.this.callback).showProgressDialog();
            }
        };
        if (this.callback != null)
            ((RecentlyPlayedFragment) this.callback).hideProgressDialog();
        pendingTask = helper.create(callback, 5);
        pendingTask.startWith(items);
    }

    /**
     * Returns the live set, not a copy, so changes made by a caller show up on the next redraw.
     */
    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Scans cached positions 0 to currentPage-1 and matches by hashCode, not equals. It returns
     * the first matching index, or -1 for a null argument or no match. For example, a match at the
     * third cached item returns 2.
     */
    public int indexOfItem(PlayNowDescriptionItem playNowDescriptionItem) {
        if (playNowDescriptionItem != null) {
            int length = pagingMechanism.currentPage;
            for (int i = 0; i < length; i++) {
                DescriptionItem item = pagingMechanism.getCachedItem(i);
                if (item != null && item.hashCode() == playNowDescriptionItem.hashCode())
                    return i;
            }
        }
        return -1;
    }

    /**
     * Cancels any posted reload before unregistering, so no refresh runs after release.
     */
    public void release() {
        mainHandler.removeCallbacks(refreshRunnable);
        notifier.unregister(observer);
        pagingMechanism.onDataChanged();
    }

    @Override
    public int getCount() {
        // The paging mechanism's currentPage is used as the row count, and also bounds
        // indexOfItem.
        return pagingMechanism.currentPage;
    }

    @Override
    public Object getItem(int i) {
        return pagingMechanism.getItemAtPosition(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position is the id, so ids are not stable across reloads.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ItemViewHolder holder;
        // A view without a holder tag is inflated fresh, and its child views are cached once in an
        // ItemViewHolder.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.play_now_list_item, null);
            holder = new ItemViewHolder(view);
            holder.setFooterView(view.findViewById(R.id.list_item_background));
            holder.setTitleView(view.findViewById(com.evdavio.smartshow.R.id.title));
            holder.setTitleText((TextView) view.findViewById(R.id.number));
            holder.setBadgeImage((ImageView) view.findViewById(R.id.current_item_indicator));
            holder.setDescriptionText((TextView) view.findViewById(R.id.description));
            holder.setLengthView(view.findViewById(R.id.length));
            holder.setIconImage((ImageView) view.findViewById(com.evdavio.smartshow.R.id.icon));
            holder.setSelectionView(view.findViewById(R.id.selection));
            holder.setMenuView(view.findViewById(R.id.favorite_icon));
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        PlayNowDescriptionItem playNowDescriptionItem = (PlayNowDescriptionItem) pagingMechanism.getItemAtPosition(position);
        // Falls back to the placeholder, so the binding below never dereferences a null item.
        if (playNowDescriptionItem == null) playNowDescriptionItem = defaultItem;
        // Stores the item under a separate tag key, so the row carries its item next to the holder
        // tag.
        view.setTag(R.id.description, playNowDescriptionItem);
        // The visitor is shared by all rows, so it is reset to non-selectable before each row is
        // bound.
        visitor.setSelectable(false);
        playNowDescriptionItem.getSongDescriptionItem().acceptVisitor(visitor, holder);
        if (holder.getTitleText() != null) {
            // The number is one-based: position 0 shows "1".
            holder.getTitleText().setText(String.format("%s", position + 1));
            holder.getTitleText().setVisibility(View.VISIBLE);
        }

        if (currentItem != null) {
            // The playing row shows the time text and the badge and hides its number; other rows
            // show the number and hide the badge.
            if (currentItem.equals(playNowDescriptionItem)) {
                ((TextView) holder.getLengthView()).setText(timeText);
                if (holder.getTitleText() != null)
                    holder.getTitleText().setVisibility(View.INVISIBLE);
                if (holder.getBadgeImage() != null) {

                    holder.getBadgeImage().setBackgroundResource(R.drawable.asset_music_playing);
                    holder.getBadgeImage().setVisibility(View.VISIBLE);
                }
            } else {
                if (holder.getTitleText() != null)
                    holder.getTitleText().setVisibility(View.VISIBLE);
                if (holder.getBadgeImage() != null) {
                    holder.getBadgeImage().setVisibility(View.GONE);
                }

            }
        } else {
            View backgroundView = holder.getFooterView();
            if (backgroundView != null) {
                backgroundView.setVisibility(View.GONE);
            }
        }
        View selectionView = holder.getSelectionView();
        if (selectionView != null) {
            if (selectionEnabled) {
                selectionView.setVisibility(View.VISIBLE);
                // A row counts as selected when its position is in selectedPositions.
                selectionView.setSelected(selectedPositions.contains(position));
            } else {
                selectionView.setVisibility(View.GONE);
            }
        }

        boolean isFavorite = playNowDescriptionItem.getSongDescriptionItem().isFavorite();
        View favouriteView = holder.getMenuView();
        if (favouriteView != null)
            favouriteView.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
        // Runs last, after every per-row visibility change above.
        tagBinder.updateVisibility(holder);
        return view;
    }

    public void refresh() {
        // Reloads everything; the results come back through onItemsLoaded or onLoadError.
        pagingMechanism.reloadAll();
    }

    public void toggleSelection(int position) {
        // Adds a position if absent and removes it otherwise. For example, toggleSelection(3)
        // called twice leaves 3 unselected.
        if (!selectedPositions.contains(position)) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void updateNowPlaying(View nowPlayingView, PlayNowDescriptionItem item, int duration, int currentPosition) {
        currentItem = item;
        timeText = String.format("%s / %s", timeFormatter.formatDuration(currentPosition), timeFormatter.formatDuration(duration));
        // When given the playing row, writes the time straight into its length view and skips a
        // full redraw. The view's tag must be an ItemViewHolder whose length view is a TextView.
        if (nowPlayingView != null) {
            ((TextView) ((ItemViewHolder) nowPlayingView.getTag()).getLengthView()).setText(timeText);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Sets the same state as updateNowPlaying but redraws nothing. The new text appears on the
     * next getView pass.
     */
    public void setPlaybackInfo(PlayNowDescriptionItem currentItem, int totalPosition, int currentPosition) {
        this.currentItem = currentItem;
        this.timeText = String.format("%s / %s", timeFormatter.formatDuration(currentPosition), timeFormatter.formatDuration(totalPosition));
    }
}
