/*
 * RecyclerView adapter that always reports zero items and binds nothing, so the list it backs
 * stays empty.
 */
package ly.img.android.lannovo.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyAdapter extends RecyclerView.Adapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder uses the parent view group as its own item view, and its toString returns the
        // text "null".
        return new RecyclerView.ViewHolder(parent) {
            @Override
            public String toString() {
                return "null";
            }
        };
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
