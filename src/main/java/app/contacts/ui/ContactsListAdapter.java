/*
 * Backs a RecyclerView list of contact backups laid out as one header row, one row per item and a
 * closing footer row. getItemCount and isFooterPosition define the positions, getItemViewType maps
 * them to the three row types, onCreateViewHolder picks the layout and holder, and
 * onBindViewHolder fills it. The header holder depends on resultCount and on how many items there
 * are. That holder is chosen when it is created, and binding then dispatches on its concrete
 * class.
 */
package app.contacts.ui;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.android.util.Logger;
import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import app.contacts2.ContactBackupFragment;
import app.nabsync.ui.AccountsViewHolder;
import app.nabsync.ui.FooterViewHolder;
import app.nabsync.ui.ItemsSyncedViewHolder;
import app.nabsync.ui.PieChartViewHolder;
import app.nabsync.ui.SimpleViewHolder;

public class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM_TYPE_MULTI_HEADER = 0;
    private static final int ITEM_TYPE_FOOTER = 1;
    private static final int ITEM_TYPE_CONTACT = 2;
    /**
     * Given only to footer holders when they are created, since the footer is never bound in
     * onBindViewHolder.
     */
    private final FooterViewHolder.OnLinkClickListener footerListener;
    private final List<ContactBackupFragment.ContactItem> items;
    /**
     * Zero means no backup yet; it then shrinks the list to the empty header and selects that
     * header layout.
     */
    private final int resultCount;
    private final int limit;
    private final Logger logger;

    public ContactsListAdapter(List<ContactBackupFragment.ContactItem> items, int resultCount, int limit, FooterViewHolder.OnLinkClickListener listener, Logger logger) {
        this.items = items;
        this.resultCount = resultCount;
        this.limit = limit;
        this.footerListener = listener;
        this.logger = logger;
    }

    @Override
    public int getItemCount() {
        // With resultCount 0 only the header is shown, whatever the items list holds.
        if (resultCount == 0) {
            return 1; // header only
        }
        // Three items give 5 rows: position 0 is the header, 1 to 3 are the items and 4 is the
        // footer.
        return items.size() + 2; // header + accounts + footer
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_MULTI_HEADER;
        } else if (isFooterPosition(position)) {
            return ITEM_TYPE_FOOTER;
        } else {
            return ITEM_TYPE_CONTACT;
        }
    }

    public boolean isFooterPosition(int position) {
        // The footer sits just after the last item, so with three items it is at position 4.
        return position == items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is bound by its holder's class: the single-backup holder gets only the count,
        // the multi-backup holder gets the full list, and the empty-state holder gets nothing.
        if (position == 0) {
            if (holder instanceof ItemsSyncedViewHolder) {
                ItemsSyncedViewHolder itemsSynced = (ItemsSyncedViewHolder)holder;
                itemsSynced.bindCount(resultCount);
            } else if (holder instanceof PieChartViewHolder) {
                PieChartViewHolder pieChart = (PieChartViewHolder)holder;
                pieChart.bind(items, resultCount);
            }
        } else if (!isFooterPosition(position)) {
            AccountsViewHolder accounts = (AccountsViewHolder)holder;
            // Row positions are shifted by one for the header, so position 1 shows items[0]; the
            // flag tells the row whether more than one backup exists.
            accounts.bind(items.get(position - 1), items.size() > 1, limit);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_MULTI_HEADER:
                // This check must match getItemCount, which shows only this header when
                // resultCount is 0.
                if (resultCount == 0) { // no backup yet
                    return new SimpleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_header_empty, parent, false));
                } else if (items.size() > 1) { // multiple backups
                    return new PieChartViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_header_multi, parent, false));
                } else { // single backup
                    return new ItemsSyncedViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_header_single, parent, false));
                }
            case ITEM_TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_footer, parent, false), footerListener, logger);
            case ITEM_TYPE_CONTACT:
                return new AccountsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_item, parent, false));
            default:
                return null;
        }
    }
}
