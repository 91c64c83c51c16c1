/*
 * Shows a list of account entries where each entry carries its own selected state, and remembers
 * the one entry that is alone in being selected. setItems and selectItem both recompute that index
 * with findSelectedIndex. selectItem then refreshes the old and new rows so that onBindViewHolder
 * redraws them with the right flag. Holders receive this adapter so they can call selectItem.
 */
package app.contacts.ui;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

import app.contacts.sync.AccountEntry;
import app.nabsync.ui.AccountViewHolder;

public class SelectableContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AccountEntry> items;
    /**
     * Is -1 unless exactly one entry is selected; it starts at 0 before setItems is first called.
     */
    private int selectedIndex;

    public SelectableContactsAdapter() {
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public List<AccountEntry> getItems() {
        if (items == null) {
            return null;
        }
        return items;
    }

    /**
     * Counts the selected entries and keeps the last index seen. For example [off, on, off] gives
     * 1, while two selected entries or none give -1.
     */
    int findSelectedIndex() {
        int index = -1;
        int n = 0;
        if (items != null) {
            int i = 0;
            for (AccountEntry e : items) {
                if (e.isSelected()) {
                    n++;
                    index = i;
                }
                i++;
            }
        }
        return n == 1 ? index : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder accounts = (AccountViewHolder)holder;
        // The flag is false only for the single selected entry and true for every other row.
        accounts.bind(items.get(position), position != selectedIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nabsyncvoxui_contacts_list_selectable_item, parent, false), this);
    }

    public boolean selectItem(AccountEntry entry, boolean selected) {
        // Clearing a selection is refused while exactly one entry is selected, so the last
        // selection cannot be removed this way.
        if (!selected && findSelectedIndex() != -1) {
            return false;
        }
        entry.select(selected);
        int previousSelectedIndex = selectedIndex;
        selectedIndex = findSelectedIndex();
        // Both the old and the new index are refreshed, so the row that lost its single-selection
        // status is redrawn too.
        if (previousSelectedIndex >= 0) {
            notifyItemChanged(previousSelectedIndex);
        }
        if (selectedIndex >= 0) {
            notifyItemChanged(selectedIndex);
        }
        return true;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItems(List<AccountEntry> entries) {
        items = entries;
        selectedIndex = findSelectedIndex();
        notifyDataSetChanged();
    }

}
