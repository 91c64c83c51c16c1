/*
 * Wraps another RecyclerView adapter and inserts section header rows between its items in a grid,
 * translating each adapter position into the wrapped adapter's position. Sections live in a
 * SparseArray keyed by header position. They are set through setSections, or a task is started by
 * loadSections with a caller-supplied callback. A nested data observer turns the wrapped adapter's
 * change events into refreshes of this adapter, deferring them while the host's RecyclerView is
 * computing a layout. When the staggered-pattern feature flag is on, a per-position span map is
 * built from resource integers and the current orientation, and getSpanSize reads it.
 */
package app.adapters.factory;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback5.NoOpTaskCallback;
import app.clientsync.query.ClientSyncQueryService;
import app.config4.ConfigManager;
import app.config4.FeatureManager;
import app.deeplink.SectionProvider;
import app.gate.TabAdapter;
import app.lazy.ModelHolder;
import app.playnow.SearchQueryTask;

import com.bridato.syncdrive.android.model.gui.description.dto.query.ListQueryDto;
import com.bridato.syncdrive.android.model.util.AsyncTask;
import com.bridato.syncdrive.android.ui.gui.fragments.AllTabFragment;
import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import javax.inject.Provider;
import list.viewholder.ItemViewHolder;
import ui.sectiontitle.SectionTitleFormatter;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The host passed in must be an AllTabFragment, because the constructor, refreshSections and the
 * observer all cast it.
 */
public class SectionedGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private Logger logger;

    /**
     * Maps a header's adapter position to its Section. A key being present is what makes a
     * position a header, and iteration by index follows ascending keys.
     */
    private SparseArray<Section> sections = new SparseArray<>();
    /**
     * Maps each position to its grid span size, and is filled only by computeSpanSizes while the
     * staggered-pattern flag is on.
     */
    private HashMap<Integer, Integer> spanSizes = new LinkedHashMap<>();

    private SectionDataObserver dataObserver;
    private TabAdapter host;
    private int headerLayoutRes;
    private int headerTextId;
    /**
     * Holds the last value returned by getSectionStart, which is reused for positions before the
     * first header.
     */
    private int currentSectionStart;
    private int portraitSpanSize;
    private int landscapeSpanSize;
    private int firstRowPortraitSpanSize;
    private int nextRowPortraitSpanSize;
    private int firstRowLandscapeSpanSize;
    private int nextRowLandscapeSpanSize;

    public static final int VIEW_TYPE_HEADER = 0;

    private Provider<FeatureManager> featureFlags;
    protected int orientation;

    protected RecyclerView.Adapter wrappedAdapter;
    protected SearchQueryTask sectionLoadTask;


    /**
     * position stays 0 until setPosition is called. computeSpanSizes and the position translation
     * read this field rather than the SparseArray key, so the two must agree.
     */
    public static class Section {
        int position;
        CharSequence title;
        int itemCount;

        public Section(CharSequence title, int itemCount) {
            this.title = title;
            this.itemCount = itemCount;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    public SectionedGridAdapter(Context context, ConfigManager homeConfigurationManager,
                                TabAdapter host, int headerLayoutRes,
                                int textResourceId, RecyclerView.Adapter adapter,
                                Logger logger, Provider<FeatureManager> featureFlags, int orientation) {
        this.headerLayoutRes = headerLayoutRes;
        this.headerTextId = textResourceId;
        this.wrappedAdapter = adapter;
        this.context = context;
        this.logger = logger;
        this.orientation = orientation;
        this.host = host;
        this.featureFlags = featureFlags;

        // Span sizes are read once here, and the two next-row values come from the host fragment's
        // resources instead of the context's.
        Resources resources = context.getResources();
        portraitSpanSize = resources.getInteger(R.integer.all_span_size_portait);
        landscapeSpanSize = resources.getInteger(R.integer.all_span_size_landscape);
        firstRowPortraitSpanSize = resources.getInteger(R.integer.all_grid_span_size_first_row_port);
        nextRowPortraitSpanSize = ((AllTabFragment)this.host).getResources().getInteger(R.integer.all_grid_span_size_next_row_port);
        firstRowLandscapeSpanSize = resources.getInteger(R.integer.all_grid_span_size_first_row_land);
        nextRowLandscapeSpanSize = ((AllTabFragment)this.host).getResources().getInteger(R.integer.all_grid_span_size_next_row_land);

        if (null != adapter) {
            dataObserver = new SectionDataObserver();
            adapter.registerAdapterDataObserver(dataObserver);
        }
    }

    /**
     * Rebuilds the span map from scratch. Each header gets the full-row span of the current
     * orientation, and its itemCount items take the next consecutive positions, with the pattern
     * index restarting at 0 after every header.
     */
    private void computeSpanSizes() {
        spanSizes.clear();

        int position;
        int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            position = sections.keyAt(i);
            final Section section = sections.get(position);
            if (null != section) {

                // section header
                int index = 0;
                // A header takes the full
                // row span for the current orientation.
                int spanSize = ((Configuration.ORIENTATION_LANDSCAPE == orientation) ? landscapeSpanSize : portraitSpanSize);
                spanSizes.put(section.position, spanSize);

                // section items
                position = section.position + 1;
                context.getResources();
                while (index < section.itemCount) {
                    // In landscape, the first five of every eight items use the first-row span and
                    // the last three use the next-row span. In portrait, with r = index % 5, the
                    // values r = 0, 1, 2 give 0+1, 1+2 and 2+1, all at most 3, so they get the
                    // first-row span. The values r = 3, 4 give 4 and 5, so they get the next-row
                    // span, which makes three then two per group of five.
                    if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                        // landscape orientation
                        spanSizes.put(position, ((5 <= (index % 8))
                                ? nextRowLandscapeSpanSize : firstRowLandscapeSpanSize));
                    } else {
                        // portrait orientation
                        spanSizes.put(position, ((index % 5) + (1 == (index % 5) ? 2 : 1) <= 3
                                ? firstRowPortraitSpanSize : nextRowPortraitSpanSize));
                    }
                    position++;
                    index++;
                }

            }
        }

        logger.debug("a", " After sectioning position -> span size: %d ", spanSizes.size());
    }

    /**
     * Used when the flag is off or the map has no entry: headers get the full-row span and every
     * item gets the first-row span, with no staggering.
     */
    private int getDefaultSpanSize(int position) {
        if (isSectionHeader(position)) {
            return (Configuration.ORIENTATION_LANDSCAPE == orientation) ? landscapeSpanSize : portraitSpanSize;
        }
        return (Configuration.ORIENTATION_LANDSCAPE == orientation) ? firstRowLandscapeSpanSize : firstRowPortraitSpanSize;
    }

    /**
     * Stores the caller's SparseArray itself, so later changes to it, including clear() here, are
     * shared. The wrapped adapter must still be set, because the final log line reads its count.
     */
    public void setSections(SparseArray<Section> sections) {
        logger.debug("a", "setSectionSparseArray");
        this.sections = sections;

        if (featureFlags.get().isFeatureEnabled("allTabStaggeredPatternEnabled")) {
            computeSpanSizes();
        }

        notifyDataSetChanged();
        logger.debug("a", " sections size: %d , Image Item count: %d ",
                getSectionCount(), wrappedAdapter.getItemCount());
    }

    /**
     * After this, wrappedAdapter is null, so getItemCount, setSections and item binding throw
     * NullPointerException, and clear() ends this adapter's use. The load task is cancelled only
     * while it exists and has not finished, and its reference is dropped either way.
     */
    public void clear() {
        logger.debug("a", "clear");
        sections.clear();
        spanSizes.clear();

        wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        dataObserver = null;
        wrappedAdapter = null;

        // Close async task.
        boolean isEnabled = null != sectionLoadTask &&
                AsyncTask.Status.FINISHED != sectionLoadTask.getStatus();
        if (isEnabled) {
            sectionLoadTask.cancel(true);
        }
        sectionLoadTask = null;
    }

    /**
     * Total rows are the wrapped items plus one per section, for example 10 images in 2 sections
     * give 12.
     */
    @Override
    public int getItemCount() {
        logger.debug("a", "getItemCount");
        return wrappedAdapter.getItemCount() + getSectionCount();
    }

    @Override
    public long getItemId(int position) {
        logger.debug("a", "getItemId: %d", position);
        return position;
    }

    /**
     * Items all report type 1, which onCreateViewHolder turns back into 0. The wrapped adapter
     * therefore always receives view type 0, and its own getItemViewType is never consulted here.
     */
    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? VIEW_TYPE_HEADER : 1;
    }

    /**
     * Headers get their title and a content description formatted with the adapter position. Items
     * must be ItemViewHolder instances, and their caption is cleared before the wrapped adapter
     * binds the translated position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        logger.debug("a", "onBindViewHolder");
        if (isSectionHeader(position)) {
            //If position is section create view for section
            TextView title = ((HeaderViewHolder)holder).getTitleView();
            title.setText(sections.get(position).title);
            title.setContentDescription(context.getString(R.string.grid_section_header_title_content_description, position));
        } else {
            //If position is content call adapter
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (itemViewHolder.getCaptionText() != null) itemViewHolder.getCaptionText().setText("");
            wrappedAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        logger.debug("a", "onCreateViewHolder");
        if (viewType == VIEW_TYPE_HEADER) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(headerLayoutRes, parent, false);
            return new HeaderViewHolder(view, headerTextId);
        } else {
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    /**
     * Starts section loading
     */
    public void loadSections(NoOpTaskCallback<SparseArray<Section>> callback,
                             ModelHolder modelHolder, ClientSyncQueryService ClientSyncQueryService,
                             SectionProvider SectionProvider,
                             ListQueryDto listQuery, SectionTitleFormatter formatter) {
        // Replaces any previous task reference without cancelling that task, so clear() can only
        // cancel the most recent one. This method does not call setSections itself.
        logger.debug("a", "executeGetSectionTask");
        sectionLoadTask = new SearchQueryTask(logger, modelHolder, ClientSyncQueryService,
                SectionProvider, listQuery, callback, formatter);
        sectionLoadTask.execute();
    }

    /**
     * Returns the position of the last header at or before position, for example headers at 0 and
     * 4 give 4 for position 6. With no such header it returns the previously cached value, which
     * is initially 0.
     */
    public int getSectionStart(int position) {
        int index = 0;
        while (index < getSectionCount() && getSection(index).position <= position) {
            index++;
        }
        if (index > 0) {
            currentSectionStart = getSection(index - 1).position;
        }
        return currentSectionStart;
    }

    public int getSectionCount() {
        return sections.size();
    }

    public CharSequence getSectionTitle(int position) {
        Section section = sections.get(position);
        return section != null ? section.title : null;
    }

    /**
     * Map lookups happen only while the flag is on and only for positions below the map's size.
     * Any other position, or one with no entry, falls back to getDefaultSpanSize.
     */
    public int getSpanSize(int position) {
        if (featureFlags.get().isFeatureEnabled("allTabStaggeredPatternEnabled")) {
            if (position < spanSizes.size()) {
                Integer spanSize = spanSizes.get(position);
                return null != spanSize ? spanSize : getDefaultSpanSize(position);
            }
            return getDefaultSpanSize(position);
        }
        return getDefaultSpanSize(position);
    }

    protected Section getSection(int index) {
        return sections.valueAt(index);
    }

    public boolean isSectionHeader(int position) {
        return sections.get(position) != null;
    }

    /**
     * With sections present, ranges are not forwarded because the headers before them shift
     * wrapped positions, so the whole list is refreshed instead.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * On a full change, the host recalculates its scroll offsets only when the wrapped adapter
         * has items, and then this adapter refreshes.
         */
        @Override
        public void onChanged() {
            logger.debug("a", "AllSectionAdapterDataObserver.onChanged");

            if (wrappedAdapter.getItemCount() > 0) {
                ((AllTabFragment) host).calculateScrollOffsetValues();
            }

            refreshSections();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            logger.debug("a", "AllSectionAdapterDataObserver.onItemRangeChanged");
            // Without sections, range events are forwarded as is. With sections, the whole list
            // is refreshed instead.
            if (getSectionCount() > 0) {
                refreshSections();
                return;
            }
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            logger.debug("a", "AllSectionAdapterDataObserver.onItemRangeInserted");
            if (getSectionCount() > 0) {
                refreshSections();
                return;
            }
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            logger.debug("a", "AllSectionAdapterDataObserver.onItemRangeRemoved");
            if (getSectionCount() > 0) {
                refreshSections();
                return;
            }
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Keeps the title TextView found by the id passed in, which is the headerTextId given to the
     * outer adapter.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        HeaderViewHolder(View headerView, int titleViewId) {
            super(headerView);
            titleView = (TextView) headerView.findViewById(titleViewId);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

    /**
     * RecyclerView throws IllegalStateException if it is notified while computing a layout, so in
     * that case the notification is posted to run after the current pass.
     */
    void refreshSections() {
        if (((AllTabFragment) host).recyclerView.isComputingLayout()) {
            ((AllTabFragment) host).recyclerView.post(() -> notifyDataSetChanged());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Span sizes depend on orientation, so the map is rebuilt for the new one, and no data-set
     * notification is sent here.
     */
    public void applyConfiguration(Configuration configuration) {
        logger.debug("a", "onConfigurationChanged");
        orientation = configuration.orientation;
        if (featureFlags.get().isFeatureEnabled("allTabStaggeredPatternEnabled")) {
            computeSpanSizes();
        }
    }

    /**
     * Subtracts one for each header at or before the position, scanning headers in ascending order
     * and stopping at the first one after it, and returns -1 for a header. For example, with
     * headers at 0 and 4, position 5 passes both headers, so 5 - 2 = 3, the fourth wrapped item.
     */
    public int sectionedPositionToPosition(int sectionedPosition) {
        logger.debug("a", "sectionedPositionToPosition - position:%d", sectionedPosition);
        if (isSectionHeader(sectionedPosition)) {
            return -1;
        }
        int offset = 0;
        for (int index = 0; index < getSectionCount(); index++) {
            if (getSection(index).position > sectionedPosition) {
                break;
            }

            --offset;
        }

        return sectionedPosition + offset;
    }
}
