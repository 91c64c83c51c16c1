package app.nabsync.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.contacts2.ContactBackupFragment;

import com.minonia.syncdrive.btcloud.R;

/**
 * One backed-up contacts source of the contacts backup list: its icon, its name and how many
 * contacts it holds.
 */
public class AccountsViewHolder extends SimpleViewHolder {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView countView;

    public AccountsViewHolder(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.account_icon);
        nameView = itemView.findViewById(R.id.account_name);
        countView = itemView.findViewById(R.id.account_count);
    }

    /** The label a source row shows; the list measures the widest one to align the counts. */
    public static String formatAccountsText(Context context, ContactBackupFragment.ContactItem item) {
        return item.getDisplayName();
    }

    /**
     * @param multiple several sources are listed: the count takes the source's wheel colour
     * @param nameWidth width in pixels of the name column (the widest label)
     */
    public void bind(ContactBackupFragment.ContactItem item, boolean multiple, int nameWidth) {
        iconView.setImageDrawable(item.getIcon());
        nameView.setText(formatAccountsText(itemView.getContext(), item));
        if (nameWidth > 0) {
            nameView.setWidth(nameWidth);
        }
        countView.setText(String.valueOf(item.getCount()));
        if (multiple) {
            countView.setTextColor(item.getColor());
        }
    }
}
