package app.nabsync.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A contacts backup list row that shows its layout as inflated (the empty-state header).
 */
public class SimpleViewHolder extends RecyclerView.ViewHolder {

    public SimpleViewHolder(View itemView) {
        super(itemView);
    }
}
