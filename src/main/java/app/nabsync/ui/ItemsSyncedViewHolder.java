package app.nabsync.ui;

import android.view.View;
import android.widget.TextView;

import com.minonia.syncdrive.btcloud.R;

/**
 * Header of the contacts backup list when one source was backed up: the number of contacts backed
 * up.
 */
public class ItemsSyncedViewHolder extends SimpleViewHolder {
    private final TextView countView;

    public ItemsSyncedViewHolder(View itemView) {
        super(itemView);
        countView = itemView.findViewById(R.id.items_synced_count);
    }

    public void bindCount(int count) {
        countView.setText(String.valueOf(count));
    }
}
