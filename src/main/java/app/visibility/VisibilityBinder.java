/*
 * Hides the description and length views of an item holder when they contain no text, and shows
 * them otherwise.
 */
package app.visibility;

import android.view.View;
import android.widget.TextView;

import list.viewholder.ItemViewHolder;

public class VisibilityBinder {

    public void updateVisibility(ItemViewHolder itemViewHolder) {
        // The description view may be absent; when its text is empty it is set to GONE so that it
        // takes no space.
        if (null != itemViewHolder.getDescription()) {
            if (itemViewHolder.getDescription().getText().length() == 0) {
                itemViewHolder.getDescription().setVisibility(View.GONE);
            } else {
                itemViewHolder.getDescription().setVisibility(View.VISIBLE);
            }
        }

        // The instanceof check also rejects null, so a missing length view, or one that is not a
        // TextView, is left alone.
        if (itemViewHolder.getLength() instanceof TextView) {
            if (((TextView) itemViewHolder.getLength()).getText().length() == 0) {
                itemViewHolder.getLength().setVisibility(View.GONE);

            } else {
                itemViewHolder.getLength().setVisibility(View.VISIBLE);
            }
        }

    }
}
