/*
 * RecyclerView preset with a vertical LinearLayoutManager and a placeholder adapter that reports
 * zero items. The list thus has both an adapter and a layout manager from construction until a
 * real adapter replaces the placeholder.
 */
package ly.img.android.lannovo.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that starts with an empty placeholder adapter.
 */
public class VerticalListView extends RecyclerView {

    public VerticalListView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAdapter(
                new Adapter() {
                    @Override
                    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                        return new ViewHolder(viewGroup) {
                            @Override
                            public String toString() {
                                return "null";
                            }
                        };
                    }

                    @Override
                    public int getItemCount() {
                        // With a count of zero there are no positions to lay out or bind.
                        return 0;
                    }

                    @Override
                    public void onBindViewHolder(ViewHolder vh, int i) {

                    }
                }
        );

        final LinearLayoutManager layoutManager;

        layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        setLayoutManager(layoutManager);
    }
}
