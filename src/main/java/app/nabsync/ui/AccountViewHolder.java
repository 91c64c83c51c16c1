package app.nabsync.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.sync.AccountEntry;
import app.contacts.ui.SelectableContactsAdapter;

import com.minonia.syncdrive.btcloud.R;

/**
 * One contacts source in the source selection list: its name and a check box that selects it for
 * backup through the adapter (which refuses to clear the last selected source).
 */
public class AccountViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final CheckBox checkBox;
    private final SelectableContactsAdapter adapter;

    public AccountViewHolder(View itemView, SelectableContactsAdapter adapter) {
        super(itemView);
        this.adapter = adapter;
        nameView = itemView.findViewById(R.id.account_name);
        checkBox = itemView.findViewById(R.id.account_checkbox);
    }

    /**
     * @param enabled false for the one selected source, which cannot be unchecked
     */
    public void bind(final AccountEntry entry, boolean enabled) {
        nameView.setText(entry.getDisplayName());
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(entry.isSelected());
        checkBox.setEnabled(enabled);
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (!adapter.selectItem(entry, checked)) {
                button.setChecked(entry.isSelected());
            }
        });
    }
}
