package app.nabsync.ui;

import android.view.View;
import android.widget.TextView;

import app.contacts2.ContactBackupFragment;

import com.minonia.syncdrive.btcloud.R;

import java.util.List;

/**
 * Header of the contacts backup list when several sources were backed up: the total backed up
 * (the sources themselves are the rows below, each count in its wheel colour).
 */
public class PieChartViewHolder extends SimpleViewHolder {
    private final TextView titleView;

    public PieChartViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    public void bind(List<ContactBackupFragment.ContactItem> items, int resultCount) {
        titleView.setText(String.valueOf(resultCount));
    }
}
